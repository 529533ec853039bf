/*
 * Binds the payments screen's views from an inflated source into PaymentsFragment fields and wires
 * its two checkboxes to the fragment's toggle handlers. Each view is looked up by resource id
 * through the Finder. A missing view fails fast with an IllegalStateException that names the field
 * and, for the checkboxes, also the handler method. inject must run before the fragment touches
 * any of these fields, and reset sets them back to null.
 */
package br.com.obberel.motoboy.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class PaymentsFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final PaymentsFragment target, Object source) {
    View view;
    // The single view variable is reused for every lookup, and each result is checked for null
    // before the cast, so a layout lacking an id fails here rather than with a later
    // NullPointerException.
    view = finder.findById(source, R.id.donePaymentsListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.donePaymentsListView
          + "' for field 'donePaymentsListView' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.donePaymentsListView = (ListView) view;
    
    view = finder.findById(source, R.id.receivedPaymentsListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.receivedPaymentsListView
          + "' for field 'receivedPaymentsListView' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.receivedPaymentsListView = (ListView) view;
    
    view = finder.findById(source, R.id.paymentsViewFlipper);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.paymentsViewFlipper
          + "' for field 'mPaymentsViewFlipper' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.mPaymentsViewFlipper = (ViewFlipper) view;
    
    view = finder.findById(source, R.id.paymentsDoneBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.paymentsDoneBtn
          + "' for field 'mPaymentsDoneBtn' and method 'goToDonePayments' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    // The checkbox is stored, and its listener passes the toggled button and its new state
    // unchanged to goToDonePayments, so the fragment sees unchecks as well as checks.
    target.mPaymentsDoneBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.goToDonePayments(p0, p1);
        }
      });
    
    view = finder.findById(source, R.id.paymentsReceivedBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.paymentsReceivedBtn
          + "' for field 'mPaymentsReceivedBtn' and method 'goToReceivedPayments' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    // Same wiring as the done checkbox, routed to goToReceivedPayments.
    target.mPaymentsReceivedBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.goToReceivedPayments(p0, p1);
        }
      });
    
    // Both empty-state labels are required too; the fragment changes their visibility once its
    // queries return.
    view = finder.findById(source, R.id.payments_empty_done);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.payments_empty_done
          + "' for field 'mEmptyPaymentsDone' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.mEmptyPaymentsDone = (TextView) view;
    
    view = finder.findById(source, R.id.payments_empty_received);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.payments_empty_received
          + "' for field 'mEmptyPaymentsReceived' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.mEmptyPaymentsReceived = (TextView) view;
    
  }

  /**
   * Nulls every field that inject assigned but leaves the checkbox listeners attached, so the
   * fragment must not use these fields after this call.
   */
  public static void reset(PaymentsFragment target) {
    target.donePaymentsListView = null;
    target.receivedPaymentsListView = null;
    target.mPaymentsViewFlipper = null;
    target.mPaymentsDoneBtn = null;
    target.mPaymentsReceivedBtn = null;
    target.mEmptyPaymentsDone = null;
    target.mEmptyPaymentsReceived = null;
  }
}
