/*
 * Binds the views of the CheckPointStepsDialog layout to that dialog's fields and attaches its two
 * click handlers, finding each id through the given Finder inside source. inject can only succeed
 * once the layout holding all eight ids exists. The first missing id throws IllegalStateException,
 * and any fields assigned before it stay set. reset sets the six view fields back to null so the
 * dialog stops referencing an old view tree.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class CheckPointStepsDialog$$ViewInjector {
  /**
   * Each lookup is checked for null before the cast, so a missing view fails with a message naming
   * the field or method. A view of the wrong type fails at the cast with ClassCastException
   * instead.
   */
  public static void inject(ButterKnife.Finder finder, final br.com.obberel.motoboy.dialogs.CheckPointStepsDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.arrived_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558587' for field 'mArrivedText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mArrivedText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.checkpoint_steps_viewpager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558591' for field 'mStepsViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStepsViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, R.id.checkpoint_step_1_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558583' for field 'mStep1bar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStep1bar = view;
    view = finder.findById(source, R.id.checkpoint_step_1_bar_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558584' for field 'mStep1Text' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStep1Text = (android.widget.TextView) view;
    view = finder.findById(source, R.id.checkpoint_step_2_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558585' for field 'mStep2bar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStep2bar = view;
    view = finder.findById(source, R.id.checkpoint_step_2_bar_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558586' for field 'mStep2Text' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStep2Text = (android.widget.TextView) view;
    view = finder.findById(source, R.id.order_details_cancel_order);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558589' for method 'cancelOrder' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The anonymous listener captures target and calls its cancelOrder on every click. No field
    // keeps a reference to the button itself.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
            android.view.View p0
        ) {
          target.cancelOrder();
        }
      });
    view = finder.findById(source, R.id.order_details_call_customer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558590' for method 'dialCustomer' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
            android.view.View p0
        ) {
          target.dialCustomer();
        }
      });
  }

  /**
   * Only the field references are cleared here. Listeners set by inject stay attached to their
   * views.
   */
  public static void reset(br.com.obberel.motoboy.dialogs.CheckPointStepsDialog target) {
    target.mArrivedText = null;
    target.mStepsViewPager = null;
    target.mStep1bar = null;
    target.mStep1Text = null;
    target.mStep2bar = null;
    target.mStep2Text = null;
  }
}
