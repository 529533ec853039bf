/*
 * Connects MainActivity's fields and click handlers to the views of its layout. inject looks up
 * each id through the Finder in the given source. It stops with an IllegalStateException at the
 * first id it can't find. Otherwise it casts the view to the field's type and stores it on the
 * target, and for menu and button views it installs a click listener that calls one of the
 * activity's methods. reset clears the view fields again. Every lookup is required, so inject has
 * to run after the target's layout has been set.
 */
package br.com.obberel.motoboy;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mapbox.mapboxsdk.maps.MapView;

public class MainActivity$$ViewInjector {
  /**
   * Runs the lookups in a fixed order, so when several ids are absent the exception names the
   * first one in that order, and fields assigned before the failure keep their views. The Finder
   * decides how source is searched. Each listener captures target, so the views hold a reference
   * to the activity for as long as they live.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.content_frame);
    if (view == null) {
      // The message gives the resource id number together with the field and method names, so the
      // missing view can be found in the layout.
      throw new IllegalStateException("Required view with id '2131558523' for field 'rootView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is not checked against the layout: a view of another class under this id throws
    // ClassCastException here, not the IllegalStateException above.
    target.rootView = (ViewGroup) view;
    view = finder.findById(source, R.id.drawer_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558522' for field 'mDrawerLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDrawerLayout = (DrawerLayout) view;
    view = finder.findById(source, R.id.left_drawer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558701' for field 'mLeftDrawer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Kept as a plain View; the activity only passes it to the drawer layout to open and close the
    // drawer.
    target.mLeftDrawer = view;
    view = finder.findById(source, R.id.profile_menu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558707' for field 'menuProfile' and method 'showProfileFragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.menuProfile = view;
    // The listener ignores the clicked view and calls the activity method directly. The same view
    // is also stored in menuProfile, so the activity can hide or show the entry while its handler
    // stays attached.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showProfileFragment();
        }
      });
    view = finder.findById(source, R.id.client_list_menu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558710' for field 'mClientListMenu' and method 'addFavoritesFragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mClientListMenu = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.addFavoritesFragment();
        }
      });
    view = finder.findById(source, R.id.login_menu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558704' for field 'menuLogin' and method 'showLoginDialog' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.menuLogin = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showLoginDialog();
        }
      });
    view = finder.findById(source, R.id.register_menu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558705' for field 'menuRegister' and method 'showRegisterInstructions' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.menuRegister = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showRegisterInstructions();
        }
      });
    view = finder.findById(source, R.id.order_viewpager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558539' for field 'mOrderViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOrderViewPager = (ViewPager) view;
    view = finder.findById(source, R.id.mapBoxView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558527' for field 'mMapBoxView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Only stores the reference; the activity forwards the MapView lifecycle calls itself.
    target.mMapBoxView = (MapView) view;
    view = finder.findById(source, R.id.toolbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558524' for field 'toolbar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.toolbar = (Toolbar) view;
    view = finder.findById(source, R.id.menuHistory);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558708' for field 'mHistoryMenu' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHistoryMenu = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.addHistoryFragment();
        }
      });
    view = finder.findById(source, R.id.menuPayments);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558709' for field 'mPaymentsMenu' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPaymentsMenu = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.addPaymentsFragment();
        }
      });
    view = finder.findById(source, R.id.order_list_view_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558528' for field 'mOrderListViewContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOrderListViewContainer = view;
    view = finder.findById(source, R.id.all_orders_accepted_message);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558533' for field 'mAllOrdersAcceptedMessage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAllOrdersAcceptedMessage = (TextView) view;
    view = finder.findById(source, R.id.order_list_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558532' for field 'mOrderListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOrderListView = (ListView) view;
    view = finder.findById(source, R.id.order_viewpager_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558534' for field 'mOrderViewPagerContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOrderViewPagerContainer = view;
    // From here on, views get only a click listener and no field, so reset has nothing to clear
    // for them.
    view = finder.findById(source, R.id.support_menu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558711' for method 'showSupportFragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showSupportFragment();
        }
      });
    view = finder.findById(source, R.id.menu_map);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558702' for method 'showMapFragment' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showMapFragment();
        }
      });
    view = finder.findById(source, R.id.share_menu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558714' for method 'share' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.share();
        }
      });
    // show_order_list and all_orders_button both lead to showOrderList, each through its own
    // listener instance; a missing view under either id still fails the whole inject.
    view = finder.findById(source, R.id.show_order_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558526' for method 'showOrderList' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showOrderList();
        }
      });
    view = finder.findById(source, R.id.all_orders_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558537' for method 'showOrderList' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showOrderList();
        }
      });
    // The see-on-map button hides both order panels through hideOrderList, the counterpart of the
    // two listeners above.
    view = finder.findById(source, R.id.see_on_map_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558530' for method 'hideOrderList' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.hideOrderList();
        }
      });
  }

  /**
   * Nulls exactly the sixteen fields that inject assigns. The click listeners set on the views
   * stay in place and still refer to the target, so the activity must not use these fields again
   * until inject runs.
   */
  public static void reset(MainActivity target) {
    target.rootView = null;
    target.mDrawerLayout = null;
    target.mLeftDrawer = null;
    target.menuProfile = null;
    target.mClientListMenu = null;
    target.menuLogin = null;
    target.menuRegister = null;
    target.mOrderViewPager = null;
    target.mMapBoxView = null;
    target.toolbar = null;
    target.mHistoryMenu = null;
    target.mPaymentsMenu = null;
    target.mOrderListViewContainer = null;
    target.mAllOrdersAcceptedMessage = null;
    target.mOrderListView = null;
    target.mOrderViewPagerContainer = null;
  }
}
