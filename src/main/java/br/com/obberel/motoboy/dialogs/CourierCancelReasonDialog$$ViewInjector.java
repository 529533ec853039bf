/*
 * Binds CourierCancelReasonDialog to its layout: the reason text field and the OK button are both
 * required, clicks on the button call okBtnClicked, and reset clears both fields.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class CourierCancelReasonDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CourierCancelReasonDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.courierCancelReason);

    // A missing text field stops injection with IllegalStateException before the button is looked
    // up.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558611' for field 'mCourierCancelReason' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCourierCancelReason = (android.widget.EditText) view;

    view = finder.findById(source, R.id.courierCancelOkBtn);

    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558612' for field 'mOkBtn' and method 'okBtnClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOkBtn = (android.widget.Button) view;
    // Both fields are set by this point, which the dialog's text watcher needs when it enables or
    // disables the button.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        
        target.okBtnClicked();
      }
    });
  }

  public static void reset(CourierCancelReasonDialog target) {
    target.mCourierCancelReason = null;
    target.mOkBtn = null;
  }
}
