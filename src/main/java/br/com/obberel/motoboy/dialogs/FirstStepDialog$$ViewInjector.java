/*
 * Attaches startOrder to the required round OK button of FirstStepDialog; the dialog has no
 * injected fields, so reset has nothing to clear.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class FirstStepDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FirstStepDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.round_ok_btn);

    // A layout without that button stops injection with IllegalStateException.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558804' for method 'startOrder' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        
        target.startOrder();
      }
    });
  }

  public static void reset(FirstStepDialog target) {
  }
}
