/*
 * Binds six view fields of an OrderFragment to the views with matching ids under a root, and wires
 * the confirm and reject buttons to the fragment's onConfirm and onReject methods. inject looks up
 * each id through the given finder, casts the view to the field's type, and throws
 * IllegalStateException naming the field or method when a view is absent. reset clears the same
 * six fields.
 */
package br.com.obberel.motoboy.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class OrderFragment$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view. Fields assigned before that
   * point stay set, and buttons after it get no listener.
   */
  public static void inject(ButterKnife.Finder finder, final br.com.obberel.motoboy.fragments.OrderFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.order_address_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558744' for field 'mAddressContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is unchecked against the layout. A view of another type under this id fails here
    // with ClassCastException, not with the IllegalStateException above.
    target.mAddressContainer = (ViewGroup) view;
    view = finder.findById(source, R.id.order_alarm_cargo_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558749' for field 'mCargoTypeTxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCargoTypeTxt = (TextView) view;
    view = finder.findById(source, R.id.order_alarm_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558746' for field 'mPriceTxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPriceTxt = (TextView) view;
    view = finder.findById(source, R.id.order_data_scrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558743' for field 'mScrollView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mScrollView = (ScrollView) view;
    view = finder.findById(source, R.id.distance_to_first_checkpoint);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558748' for field 'mDistanceToFirstCheckPointTxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDistanceToFirstCheckPointTxt = (TextView) view;
    view = finder.findById(source, R.id.route_length);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558747' for field 'mRouteLengthTxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRouteLengthTxt = (TextView) view;
    view = finder.findById(source, R.id.order_alarm_yes);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558742' for method 'onConfirm' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener captures target and ignores the clicked view, so every click on this button
    // calls target.onConfirm() on that same fragment instance.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onConfirm();
        }
      });
    view = finder.findById(source, R.id.order_alarm_no);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558741' for method 'onReject' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onReject();
        }
      });
  }

  /**
   * Only the six view fields are cleared. The two click listeners stay attached to their buttons
   * and keep a reference to target until those views are discarded.
   */
  public static void reset(br.com.obberel.motoboy.fragments.OrderFragment target) {
    target.mAddressContainer = null;
    target.mCargoTypeTxt = null;
    target.mPriceTxt = null;
    target.mScrollView = null;
    target.mDistanceToFirstCheckPointTxt = null;
    target.mRouteLengthTxt = null;
  }
}
