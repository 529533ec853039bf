/*
 * Binds CustomerCancelDialog's required OK button: it is stored in mOkBtn and its clicks go to
 * okBtnClicked, and reset clears that field.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class CustomerCancelDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CustomerCancelDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.customerCancelOkBtn);

    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558633' for field 'mOkBtn' and method 'okBtnClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOkBtn = (android.widget.Button) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        
        target.okBtnClicked();
      }
    });
  }

  public static void reset(CustomerCancelDialog target) {
    // The click listener stays on the button after reset; only the dialog's reference is dropped.
    target.mOkBtn = null;
  }
}
