/*
 * Binds NotRegisteredDialog's views from its inflated layout. The register text view is stored in
 * its field and the contact-support button gets a listener that calls sendEmail(). A missing view
 * aborts with IllegalStateException, and reset clears the single stored field.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class NotRegisteredDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NotRegisteredDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.register_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558717' for field 'mRegisterTextTxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRegisterTextTxt = (TextView) view;
    // The button is only wired, not stored, which is why reset clears just one field.
    view = finder.findById(source, R.id.not_registered_contact_support_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558718' for method 'sendEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendEmail();
        }
      });
  }

  public static void reset(NotRegisteredDialog target) {
    target.mRegisterTextTxt = null;
  }
}
