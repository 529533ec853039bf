/*
 * Lets the user invite a contact as a favorite by SMS, by email, or both, from one form.
 * sendFavoriteInvite checks the name, hides every status label, and then starts the phone and
 * email requests separately through Parse cloud functions. Each callback hides its own loading
 * Crouton and shows a success, already-invited or error label for its channel. On success it
 * clears that channel's field and the name; on failure it restores the name. onStart and onStop
 * report the form's visibility to the app's analytics tracker, and the back key removes the
 * fragment.
 */
package br.com.obberel.motoboy.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.BaseActivity;
import br.com.obberel.motoboy.FragmentBackKeyPressed;
import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteInviteFragment extends Fragment implements FragmentBackKeyPressed {

  @InjectView(R.id.contactName)
  EditText mContactName;

  @InjectView(R.id.contactPhone)
  EditText mContactPhone;

  @InjectView(R.id.contactEmail)
  EditText mContactEmail;

  @InjectView(R.id.contactNameMandatory)
  TextView mContactNameMandatory;

  @InjectView(R.id.contactPhoneInviteSuccess)
  TextView mContactPhoneSuccess;

  @InjectView(R.id.contactEmailInviteSuccess)
  TextView mContactEmailSuccess;

  @InjectView(R.id.sendFavoriteInviteBtn)
  Button mSendFavoriteInviteBtn;

  @InjectView(R.id.contactEmailAlreadyInvited)
  TextView mContactEmailAlreadyInvited;

  @InjectView(R.id.contactEmailError)
  TextView mContactEmailError;

  @InjectView(R.id.contactPhoneAlreadyInvited)
  TextView mContactPhoneAlreadyInvited;

  @InjectView(R.id.contactPhoneError)
  TextView mContactPhoneError;

  /**
   * Set by a cast in onCreateView, so the host must be a BaseActivity. It supplies the loading
   * Croutons.
   */
  BaseActivity mActivity;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
      Bundle savedInstanceState) {

    // attachToRoot is false, so the fragment manager adds the view to its container itself.
    View rootView = inflater.inflate(
      R.layout.favorite_invite, viewGroup, false);


    ButterKnife.inject(this, rootView);

    mActivity = (BaseActivity) getActivity();

    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();

    App.getInstance().getMixpanel().track("Favorite invite shown", null);
  }

  @Override
  public void onStop() {
    super.onStop();

    App.getInstance().getMixpanel().track("Favorite invite hidden", null);
  }

  @OnClick(R.id.sendFavoriteInviteBtn)
  void sendFavoriteInvite() {
    // The check uses the untrimmed text. 'Al' passes, while 'A' shows the mandatory label and
    // nothing is sent.
    if (mContactName.length() < 2) {
      mContactNameMandatory.setVisibility(View.VISIBLE);
    } else {
      mContactNameMandatory.setVisibility(View.GONE);

      // All six channel labels are hidden first, so only the results of this press are shown.
      mContactPhoneSuccess.setVisibility(View.GONE);
      mContactPhoneError.setVisibility(View.GONE);
      mContactPhoneAlreadyInvited.setVisibility(View.GONE);

      mContactEmailSuccess.setVisibility(View.GONE);
      mContactEmailError.setVisibility(View.GONE);
      mContactEmailAlreadyInvited.setVisibility(View.GONE);

      // A phone text of ten or more raw characters triggers the SMS request; for example,
      // 1199999999 qualifies. Shorter input sends nothing and shows no error.
      if (mContactPhone.getText().length() >= 10) {
        sendSMSFavoriteInvite();
      }

      // The email request does not depend on the SMS one. Both may run at once, each with its own
      // Crouton and callback.
      if (Patterns.EMAIL_ADDRESS.matcher(mContactEmail.getText().toString()).matches()) {
        sendEmailFavoriteInvite();
      }
    }
  }

  void sendEmailFavoriteInvite() {
    final Crouton crouton = mActivity.createLoadingCrouton(R.string.sending);
    crouton.show();

    Map<String, String> params = new HashMap<String, String>();

    // The untrimmed name is kept so it can be restored on failure and tracked on success, since a
    // success on the other channel may already have cleared the field.
    final String contactName = mContactName.getText().toString();

    // The server receives trimmed values, while the fields keep their contents until the callback.
    params.put("contactName", mContactName.getText().toString().trim());
    params.put("contactEmail", mContactEmail.getText().toString().trim());

    ParseCloud.callFunctionInBackground("inviteFavoriteByEmail", params, new FunctionCallback<Object>() {
      @Override
      public void done(Object result, ParseException e) {
        // The Crouton is cancelled first in both outcomes, so the loading indicator ends when the
        // request does.
        crouton.cancel();

        if (e == null) {
          // track invite
          try {
            JSONObject params = new JSONObject();
            params.put("Contact name", contactName.trim());
            // The email is read from the field when the callback runs, not taken from the values
            // that were sent.
            params.put("Contact email", mContactEmail.getText().toString().trim());
            App.getInstance().getMixpanel().track("Favorite invite sent", params);
          } catch (JSONException jsonException) {
          }

          mContactEmailSuccess.setVisibility(View.VISIBLE);
          mContactEmail.setText("");
          mContactName.setText("");
        }
        else {
          mContactName.setText(contactName);

          // e.getMessage() is parsed as a JSON object for its integer code. Text that is not JSON,
          // or that lacks a code, leaves errorCode at 0.
          int errorCode = 0;
          try {
            errorCode = new JSONObject(e.getMessage()).getInt("code");
          } catch (JSONException jsonException) {
          }

          // Code 602 selects the already-invited label, and every other value, including 0,
          // selects the error label.
          switch (errorCode) {
            case 602:
              mContactEmailAlreadyInvited.setVisibility(View.VISIBLE);
              break;
            default:
              mContactEmailError.setVisibility(View.VISIBLE);
              break;
          }
        }
      }
    });
  }

  /**
   * Mirrors sendEmailFavoriteInvite for the phone channel, using a different cloud function, the
   * phone field and the phone labels.
   */
  void sendSMSFavoriteInvite() {
    final Crouton crouton = mActivity.createLoadingCrouton(R.string.sending);
    crouton.show();

    Map<String, String> params = new HashMap<String, String>();

    final String contactName = mContactName.getText().toString();

    params.put("contactName", mContactName.getText().toString().trim());
    params.put("contactPhone", mContactPhone.getText().toString().trim());

    ParseCloud.callFunctionInBackground("inviteFavoriteByPhone", params, new FunctionCallback<Object>() {
      @Override
      public void done(Object result, ParseException e) {
        crouton.cancel();

        if (e == null) {
          // tracks SMS sent
          try {
            JSONObject params = new JSONObject();
            params.put("Contact name", contactName.trim());
            params.put("Contact phone", mContactPhone.getText().toString().trim());
            App.getInstance().getMixpanel().track("Favorite invite sent", params);
          } catch (JSONException jsonException) {
          }

          mContactPhoneSuccess.setVisibility(View.VISIBLE);
          mContactPhone.setText("");
          mContactName.setText("");
        }
        else {
          mContactName.setText(contactName);

          int errorCode = 0;
          try {
            errorCode = new JSONObject(e.getMessage()).getInt("code");
          } catch (JSONException jsonException) {
          }

          // Same code mapping as the email flow: 602 shows the already-invited label, and anything
          // else shows the error label.
          switch (errorCode) {
            case 602:
              mContactPhoneAlreadyInvited.setVisibility(View.VISIBLE);
              break;
            default:
              mContactPhoneError.setVisibility(View.VISIBLE);
              break;
          }
        }
      }
    });
  }

  @Override
  public boolean onBackKeyPressed() {
    // The fragment removes itself in a new transaction and returns true. commit is asynchronous,
    // so the removal happens on a later pass of the main thread.
    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

    return true;
  }
}
