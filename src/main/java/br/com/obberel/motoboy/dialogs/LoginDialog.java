/*
 * Runs the lost-password request for a phone number inside a transparent dialog hosted by
 * MainActivity. onCreateDialog binds the views, turns the 'Termos de serviço' phrase into a link
 * that opens TosDialog, and sets the field to phone input. The login button checks, in order, the
 * terms checkbox, a 'forgot_pass_sent' flag in the app's secure preferences and a minimum length.
 * It then sends the digits to the 'lostPassword' Parse cloud function; success stores the flag and
 * closes the dialog, failure offers support by email.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.BaseActivity;
import br.com.obberel.motoboy.MainActivity;
import br.com.obberel.motoboy.R;
import br.com.obberel.motoboy.utils.SupportEmailSender;
import br.com.obberel.motoboy.views.ClickSpan;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.micromobs.android.FloatLabelEditText;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.HashMap;

public class LoginDialog extends DialogFragment {

    @InjectView(R.id.login_phone)
    FloatLabelEditText mUsernameText;

    @InjectView(R.id.login_root)
    ViewGroup mLoginContainer;

    @InjectView(R.id.login_accept_tos)
    CheckBox mAcceptTos;

    @InjectView(R.id.login_tos_text)
    TextView mLoginTosText;

    @InjectView(R.id.login_btn)
    Button mLoginButton;

    private OnLoginListener mOnLoginListener;

    /**
     * Set in onCreateDialog by casting the host activity, so the host must be a MainActivity and
     * showNotRegisteredDialog needs onCreateDialog to have run.
     */
    private MainActivity mActivity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = (MainActivity) getActivity();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Transparent);
        // Adjust-resize shrinks the window for the soft keyboard instead of letting it cover the
        // content.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View v = inflater.inflate(R.layout.login_fragment, null);
        ButterKnife.inject(this, v);
        // The phrase must appear literally in the terms text from the layout; otherwise Clickify
        // leaves the text unchanged and no link exists.
        Clickify(mLoginTosText, "Termos de serviço", new ClickSpan.OnClickListener() {
            @Override
            public void onClick() {
                showTos();
            }
        });

        mUsernameText.getEditText().setTextColor(getResources().getColor(R.color.white));
        mUsernameText.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        return dialog;
    }

    @OnClick(R.id.login_btn)
    void activatePhone() {
        // The checks run in a fixed order, so with the box unticked the user sees only the terms
        // notice, even if a request was already sent.
        if(!mAcceptTos.isChecked()) {
            showTosMandatoryDialog();
        } else {
            // Once a request succeeds the flag stays in secure preferences, so every later press
            // shows the already-sent dialog and no new request is made.
            if (App.getInstance().getSecurePreferences().containsKey("forgot_pass_sent")) {
                showForgotPasswordAlreadySent();
            } else {
                // Counts every character typed, formatting included: '1198765432' (ten digits)
                // passes, '119876543' does not.
                if (mUsernameText.getEditText().length() < 10) {
                    Toast.makeText(getActivity(), "Digite seu celular com DDD", Toast.LENGTH_LONG).show();
                } else {
                    // Disabled until the callback, so repeated presses cannot start parallel
                    // requests.
                    mLoginButton.setEnabled(false);
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Non-digits are stripped before sending, e.g. '(11) 98765-4321' becomes
                    // '11987654321'.
                    params.put("u", mUsernameText.getEditText().getText().toString().replaceAll("\\D", ""));
                    final Crouton crouton = ((BaseActivity)getActivity()).createLoadingCrouton(R.string.sending, mLoginContainer);
                    crouton.show();
                    ParseCloud.callFunctionInBackground("lostPassword", params, new FunctionCallback<Object>() {
                        @Override
                        public void done(Object result, ParseException e) {
                            // e is null on success; the sending notice and the button are restored
                            // before either outcome is handled.
                            crouton.cancel();
                            mLoginButton.setEnabled(true);
                            try {
                                if (e == null) {
                                    // Storing the flag before closing is what routes later presses
                                    // to showForgotPasswordAlreadySent.
                                    App.getInstance().getSecurePreferences().put("forgot_pass_sent", "true");
                                    showForgotPasswordSuccess();
                                    dismiss();
                                } else {
                                    showLoginNotFound();
                                }
                            }
                            catch(NullPointerException ex) {}
                        }
                    });
                }
            }
        }

    }

    void showLoginNotFound() {
        // The entered text fills the phone_not_found placeholder; the positive button has no
        // handler, so it only closes the alert and lets the user retype.
        String message = String.format(getString(R.string.phone_not_found, mUsernameText.getText().toString()));
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(getActivity());
        dBuilder.setMessage(message);
        dBuilder.setNegativeButton(R.string.send_email_to_support, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                SupportEmailSender.sendEmail(getActivity(), R.string.forgot_password);
            }
        });
        dBuilder.setPositiveButton(R.string.type_another_phone, null);
        dBuilder.show();
    }

    void showForgotPasswordAlreadySent() {
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(getActivity());
        dBuilder.setTitle(R.string.forgot_password_already_sent);
        dBuilder.setMessage(R.string.forgot_password_already_sent_message);
        dBuilder.setNegativeButton(R.string.send_email_to_support, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                SupportEmailSender.sendEmail(getActivity(), R.string.forgot_password);
            }
        });
        dBuilder.setPositiveButton(R.string.wait_a_little_bite, null);
        dBuilder.show();
    }

    void showForgotPasswordSuccess() {
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(getActivity());
        dBuilder.setMessage(R.string.forgot_password_instructions);
        dBuilder.setNeutralButton(R.string.ok, null);
        dBuilder.show();
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        mOnLoginListener = onLoginListener;
    }

    public interface OnLoginListener {
        public void onLogin(ParseUser user);
    }

    void showTos() {
        // Shown through the same FragmentManager as this dialog, under the tag 'TOS', on top of
        // the login dialog.
        TosDialog tosDialog = new TosDialog();
        tosDialog.show(getFragmentManager(), "TOS");
    }

    void showTosMandatoryDialog() {
        AlertDialog.Builder dBuilder = new AlertDialog.Builder(getActivity());
        dBuilder.setMessage(R.string.tos_mandatory);
        dBuilder.setNeutralButton(R.string.ok, null);
        dBuilder.show();
    }

    @OnClick(R.id.not_registered)
    void showNotRegisteredDialog() {
        mActivity.showRegisterInstructions();
    }

    /**
     * Apply ClickSpan to the given text view for the given text, the listener will be notified
     * when the user clicks on that section.
     */
    public static void Clickify( TextView view,
                                 final String clickableText,
                                 ClickSpan.OnClickListener listener) {

        CharSequence text = view.getText();
        String string = text.toString();
        ClickSpan span = new ClickSpan(listener);

        // Only the first occurrence is linked. In 'Aceito os Termos de serviço', start is 10 and
        // end is 10 + 17 = 27; a missing phrase gives -1 and the method returns with the text
        // untouched.
        int start = string.indexOf(clickableText);
        int end = start + clickableText.length();
        if (start == -1) return;

        // Text that is already spannable gets the click span in place; otherwise it is copied into
        // a SpannableString that also colours the phrase white and replaces the view's text.
        if (text instanceof Spannable) {
            ((Spannable)text).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
        }

        // Spans receive clicks only under LinkMovementMethod, so it is installed unless the view
        // already has one.
        MovementMethod m = view.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
