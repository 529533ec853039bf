/*
 * Binds the title text and the see-all-orders button of an OrderAlreadyAcceptedDialog layout to
 * its fields, and sends that button's clicks to okBtnClicked. inject throws an
 * IllegalStateException at the first id it cannot find; reset clears both fields again.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class OrderAlreadyAcceptedDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderAlreadyAcceptedDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.already_accepted_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.already_accepted_title + "' for field 'mAlreadyAcceptedTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAlreadyAcceptedTitle = (TextView) view;
    view = finder.findById(source, R.id.see_all_orders_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.see_all_orders_button + "' for field 'mOkBtn' and method 'okBtnClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This button is both stored and given a listener, since the dialog's countdown rewrites its
    // label and then enables it.
    target.mOkBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.okBtnClicked();
        }
      });
  }

  public static void reset(OrderAlreadyAcceptedDialog target) {
    target.mAlreadyAcceptedTitle = null;
    target.mOkBtn = null;
  }
}
