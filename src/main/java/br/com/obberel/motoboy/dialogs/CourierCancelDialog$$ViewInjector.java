/*
 * Wires a CourierCancelDialog to its cancel layout. Each of the five reason buttons is required,
 * stored in its field and given a click listener that calls the matching dialog method. The
 * required dontCancel view gets only a listener, and reset nulls the five button fields.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class CourierCancelDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CourierCancelDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.cancelReasonUnforeseen);

    // Every lookup here is required, so a layout missing any of these ids stops injection with
    // IllegalStateException before the remaining views are bound.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558613' for field 'buttonCancelReasonUnforeseen' and method 'unforeseen' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buttonCancelReasonUnforeseen = (android.widget.Button) view;
    // The listener is attached to the view itself, so it keeps firing even after reset clears the
    // field.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        
        target.unforeseen();
      }
    });

    view = finder.findById(source, R.id.cancelReasonNotInPlace);

    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558614' for field 'buttonCancelReasonNotInPlace' and method 'reasonNotInPlace' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The handlers for these buttons read their own button's label through these fields, so each
    // field is assigned before its listener is set.
    target.buttonCancelReasonNotInPlace = (android.widget.Button) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        
        target.reasonNotInPlace();
      }
    });

    view = finder.findById(source, R.id.cancelReasonRefuse);

    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558615' for field 'buttonCancelReasonRefuse' and method 'reasonRefuse' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buttonCancelReasonRefuse = (android.widget.Button) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        
        target.reasonRefuse();
      }
    });

    view = finder.findById(source, R.id.cancelReasonWaitMore);

    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558616' for field 'buttonCancelReasonWaitMore' and method 'waitMore' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buttonCancelReasonWaitMore = (android.widget.Button) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        
        target.waitMore();
      }
    });

    // This button's handler opens a second dialog for a typed reason instead of reporting a fixed
    // label.
    view = finder.findById(source, R.id.cancelReasonCanceledBecause);

    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558617' for field 'buttonCancelReasonCanceledBecause' and method 'cancelReason' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buttonCancelReasonCanceledBecause = (android.widget.Button) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        
        target.cancelReason();
      }
    });

    // dontCancel is bound for its click only; the dialog keeps no field for this view.
    view = finder.findById(source, R.id.dontCancel);

    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558618' for method 'dontCancel' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This click only dismisses the dialog through dontCancel and reports nothing to the finish
    // listener.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        
        target.dontCancel();
      }
    });
  }

  /**
   * Clears the button fields so the dialog no longer holds those views; the listeners on the views
   * stay in place.
   */
  public static void reset(CourierCancelDialog target) {
    target.buttonCancelReasonUnforeseen = null;
    target.buttonCancelReasonNotInPlace = null;
    target.buttonCancelReasonRefuse = null;
    target.buttonCancelReasonWaitMore = null;
    target.buttonCancelReasonCanceledBecause = null;
  }
}
