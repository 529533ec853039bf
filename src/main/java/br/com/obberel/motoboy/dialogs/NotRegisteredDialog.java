/*
 * Shows the not-registered instructions in a transparent dialog, with a button that drafts a
 * support email. While the dialog is built, a LoadingDialog opens and the Parse config is fetched
 * in the background. The loading dialog closes when the fetch callback arrives, whatever its
 * outcome.
 */
package br.com.obberel.motoboy.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.R;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

public class NotRegisteredDialog extends DialogFragment {

    @InjectView(R.id.register_text)
    TextView mRegisterTextTxt;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Transparent);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.not_registered_dialog, null);
        ButterKnife.inject(this, v);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        // A non-zero theme is passed so LoadingDialog's onCreate does not treat this instance as
        // recreated; with no callback it runs no countdown.
        final LoadingDialog loadingDialog = new LoadingDialog(getResources().getString(R.string.loading), null, R.style.Theme_Transparent);
        loadingDialog.show(getFragmentManager(), "config_loading");
        ParseConfig.getInBackground(new ConfigCallback() {
            @Override
            public void done(ParseConfig parseConfig, ParseException e) {
                // Allows state loss because the fetch may finish after the activity saved its
                // state.
                loadingDialog.dismissAllowingStateLoss();
            }
        });

        return dialog;
    }

    @OnClick(R.id.not_registered_contact_support_btn)
    void sendEmail() {
        // Stays empty if the package lookup fails, so the email is still composed with a blank
        // version.
        String versionNumber = "";
       try {
           versionNumber = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
       } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
       }
       String androidVersion = Build.VERSION.RELEASE;
       String deviceModel = App.getDeviceName();
       Intent email = new Intent(Intent.ACTION_SEND);
       email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@courier-app.example"});
       email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedbackEmailDefaultSubject));
       email.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.feedbackEmailDefaultBody, versionNumber, androidVersion, deviceModel));
       // The message/rfc822 type narrows the chooser to apps that handle email; version, Android
       // release and device name fill the body placeholders.
       email.setType("message/rfc822");
       startActivity(Intent.createChooser(email, getResources().getString(R.string.select_email_client)));
    }
}
