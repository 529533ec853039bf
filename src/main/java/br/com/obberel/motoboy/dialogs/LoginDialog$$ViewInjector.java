/*
 * Binds LoginDialog's views from the inflated login layout. The phone field, root container, terms
 * checkbox, terms text and login button are each looked up through the ButterKnife Finder and
 * stored in fields, and a missing one aborts with IllegalStateException. The login button and the
 * not-registered view also get listeners that call activatePhone() and showNotRegisteredDialog();
 * reset nulls the five stored fields.
 */
package br.com.obberel.motoboy.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

import com.micromobs.android.FloatLabelEditText;

public class LoginDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.login_phone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558685' for field 'mUsernameText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUsernameText = (FloatLabelEditText) view;
    // The root container is later passed to createLoadingCrouton as the place where the sending
    // notice appears.
    view = finder.findById(source, R.id.login_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558683' for field 'mLoginContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLoginContainer = (ViewGroup) view;
    view = finder.findById(source, R.id.login_accept_tos);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558686' for field 'mAcceptTos' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAcceptTos = (CheckBox) view;
    view = finder.findById(source, R.id.login_tos_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558687' for field 'mLoginTosText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLoginTosText = (TextView) view;
    // The login button is both stored and wired: its field is set before the listener is attached
    // to the same view.
    view = finder.findById(source, R.id.login_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558688' for field 'mLoginButton' and method 'activatePhone' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLoginButton = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.activatePhone();
        }
      });
    // The not-registered view is only wired, never stored, so reset has no field for it.
    view = finder.findById(source, R.id.not_registered);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558689' for method 'showNotRegisteredDialog' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showNotRegisteredDialog();
        }
      });
  }

  public static void reset(LoginDialog target) {
    target.mUsernameText = null;
    target.mLoginContainer = null;
    target.mAcceptTos = null;
    target.mLoginTosText = null;
    target.mLoginButton = null;
  }
}
