/*
 * Binds the order navigation screen's views to OrderNavigationActivity fields and its buttons to
 * the activity's handler methods, following the @InjectView and @OnClick annotations the activity
 * declares. inject looks up each id through the Finder on source. It then either casts the view to
 * the field's type and stores it, or attaches a click listener that calls the matching handler.
 * reset nulls the stored fields again. Every lookup is required, so the layout must contain each
 * id here before the activity can show it.
 */
package br.com.obberel.motoboy;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Holds only static methods. ButterKnife.inject(this) in the activity's onCreate reaches inject
 * here with the activity as both target and source.
 */
public class OrderNavigationActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view, so fields bound before a
   * failure stay set and later ones stay null. target is final because the click listeners capture
   * it and call its methods after inject has returned.
   */
  public static void inject(final ButterKnife.Finder finder, final OrderNavigationActivity target, Object source) {
    // One local is reused for every lookup; each block overwrites it before use.
    View view;
    // The map view comes first; the activity forwards lifecycle calls to it right after binding,
    // starting with onCreate.
    view = finder.findById(source, R.id.mapBoxView);
    if (view == null) {
      // The message names the field to bind, so a failing layout points straight at the missing
      // view.
      throw new IllegalStateException("Required view with id '2131558527' for field 'mMapBoxView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMapBoxView = (MapView) view;
    // The arrived button is both stored in a field and wired to courierArrivedManually, so its
    // error message names both.
    view = finder.findById(source, R.id.arrived_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558797' for field 'mCourierArrivedButton' and method 'courierArrivedManually' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCourierArrivedButton = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Each click calls the handler directly and ignores the clicked view p0.
          target.courierArrivedManually();
        }
      });
    view = finder.findById(source, R.id.order_details_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558800' for field 'mOrderDetailsContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Kept as a plain View because the activity only toggles its visibility.
    target.mOrderDetailsContainer = view;
    view = finder.findById(source, R.id.order_details_user_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558770' for field 'mOrderUserNameTxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOrderUserNameTxt = (TextView) view;
    view = finder.findById(source, R.id.order_details_order_id);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558768' for field 'mOrderIdTxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOrderIdTxt = (TextView) view;
    view = finder.findById(source, R.id.order_details_service_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558774' for field 'mOrderServicePriceTxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOrderServicePriceTxt = (TextView) view;
    view = finder.findById(source, R.id.order_details_full_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558775' for field 'mOrderFullPriceTxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOrderFullPriceTxt = (TextView) view;
    view = finder.findById(source, R.id.order_details_checkpoint_viewpager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558772' for field 'mCheckPointViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The activity gives this pager its adapter and page listener later, once the order has
    // loaded.
    target.mCheckPointViewPager = (ViewPager) view;
    view = finder.findById(source, R.id.order_details_payment_method);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558767' for field 'mPaymentMethod' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPaymentMethod = (TextView) view;
    view = finder.findById(source, R.id.money_payment_details);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558773' for field 'mMoneyPaymentValuesContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Both payment containers stay plain Views; the activity swaps their visibility by payment
    // method.
    target.mMoneyPaymentValuesContainer = view;
    view = finder.findById(source, R.id.generic_payment_method);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558776' for field 'mGenericPaymentValuesContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGenericPaymentValuesContainer = view;
    view = finder.findById(source, R.id.generic_payment_method_value);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558777' for field 'mGenericPaymentValue' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGenericPaymentValue = (TextView) view;
    view = finder.findById(source, R.id.order_details_user_picture);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558769' for field 'mUserPicture' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUserPicture = (ImageView) view;
    view = finder.findById(source, R.id.checkpoint_letters_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558575' for field 'mCheckPointLettersContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCheckPointLettersContainer = (LinearLayout) view;
    // From here on the views are only wired to handler methods and not stored in fields, so reset
    // has nothing to clear for them.
    view = finder.findById(source, R.id.checkpoint_next_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558574' for method 'nextCheckPoint' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.nextCheckPoint();
        }
      });
    view = finder.findById(source, R.id.checkpoint_previous_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558573' for method 'previousCheckPoint' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.previousCheckPoint();
        }
      });
    view = finder.findById(source, R.id.order_details_info_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558799' for method 'showOrderDetails' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showOrderDetails();
        }
      });
    view = finder.findById(source, R.id.order_details_see_on_map_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558765' for method 'hideOrderDetails' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.hideOrderDetails();
        }
      });
    view = finder.findById(source, R.id.order_details_call_customer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558590' for method 'dialCustomerPhone' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.dialCustomerPhone();
        }
      });
    view = finder.findById(source, R.id.order_details_cancel_order);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558589' for method 'cancelOrder' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cancelOrder();
        }
      });
  }

  /**
   * Nulls the 14 stored fields so the activity holds no view references; the click listeners set
   * in inject are left attached to their views.
   */
  public static void reset(OrderNavigationActivity target) {
    target.mMapBoxView = null;
    target.mCourierArrivedButton = null;
    target.mOrderDetailsContainer = null;
    target.mOrderUserNameTxt = null;
    target.mOrderIdTxt = null;
    target.mOrderServicePriceTxt = null;
    target.mOrderFullPriceTxt = null;
    target.mCheckPointViewPager = null;
    target.mPaymentMethod = null;
    target.mMoneyPaymentValuesContainer = null;
    target.mGenericPaymentValuesContainer = null;
    target.mGenericPaymentValue = null;
    target.mUserPicture = null;
    target.mCheckPointLettersContainer = null;
  }
}
