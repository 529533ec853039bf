/*
 * Binds the eleven views of the favorite-invite form: three input fields, seven status labels and
 * the send button, whose clicks call sendFavoriteInvite. Every lookup is required, so inject
 * throws IllegalStateException for the first missing view and stops there. Fields bound before
 * that point stay set and later ones stay unset. reset nulls all eleven fields.
 */
package br.com.obberel.motoboy.fragments;

import android.view.View;

import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;

public class FavoriteInviteFragment$$ViewInjector {
  /**
   * The single local view is reused for every lookup, so each view is cast and stored before the
   * next find overwrites it.
   */
  public static void inject(ButterKnife.Finder finder, final br.com.obberel.motoboy.fragments.FavoriteInviteFragment target, Object source) {
    View view;
    // How source is searched depends on the finder. FavoriteInviteFragment.onCreateView passes its
    // inflated root view as the source.
    view = finder.findById(source, R.id.contactName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558651' for field 'mContactName' was not found. If this view is optional add '@Optional' annotation.");
    }
    // If a view of another type sits under this id, the cast throws ClassCastException here rather
    // than the IllegalStateException above.
    target.mContactName = (android.widget.EditText) view;
    view = finder.findById(source, R.id.contactPhone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558653' for field 'mContactPhone' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContactPhone = (android.widget.EditText) view;
    view = finder.findById(source, R.id.contactEmail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558657' for field 'mContactEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContactEmail = (android.widget.EditText) view;
    view = finder.findById(source, R.id.contactNameMandatory);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558652' for field 'mContactNameMandatory' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContactNameMandatory = (android.widget.TextView) view;
    view = finder.findById(source, R.id.contactPhoneInviteSuccess);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558654' for field 'mContactPhoneSuccess' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContactPhoneSuccess = (android.widget.TextView) view;
    view = finder.findById(source, R.id.contactEmailInviteSuccess);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558658' for field 'mContactEmailSuccess' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContactEmailSuccess = (android.widget.TextView) view;
    // The send button is both a bound field and a click target, so a missing button fails once,
    // with a message naming both the field and the method.
    view = finder.findById(source, R.id.sendFavoriteInviteBtn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558661' for field 'mSendFavoriteInviteBtn' and method 'sendFavoriteInvite' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSendFavoriteInviteBtn = (android.widget.Button) view;
    // The listener calls back on the target that was captured as final, so clicks reach the
    // fragment instance passed to inject.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendFavoriteInvite();
        }
      }
    );
    // The labels after the button are only looked up once the button lookup has succeeded.
    view = finder.findById(source, R.id.contactEmailAlreadyInvited);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558660' for field 'mContactEmailAlreadyInvited' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContactEmailAlreadyInvited = (android.widget.TextView) view;
    view = finder.findById(source, R.id.contactEmailError);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558659' for field 'mContactEmailError' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContactEmailError = (android.widget.TextView) view;
    view = finder.findById(source, R.id.contactPhoneAlreadyInvited);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558656' for field 'mContactPhoneAlreadyInvited' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContactPhoneAlreadyInvited = (android.widget.TextView) view;
    view = finder.findById(source, R.id.contactPhoneError);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558655' for field 'mContactPhoneError' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContactPhoneError = (android.widget.TextView) view;
  }

  /**
   * Only the fields are cleared. The click listener set on the button stays attached to that view.
   */
  public static void reset(br.com.obberel.motoboy.fragments.FavoriteInviteFragment target) {
    target.mContactName = null;
    target.mContactPhone = null;
    target.mContactEmail = null;
    target.mContactNameMandatory = null;
    target.mContactPhoneSuccess = null;
    target.mContactEmailSuccess = null;
    target.mSendFavoriteInviteBtn = null;
    target.mContactEmailAlreadyInvited = null;
    target.mContactEmailError = null;
    target.mContactPhoneAlreadyInvited = null;
    target.mContactPhoneError = null;
  }
}
