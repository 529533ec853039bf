/*
 * Opens the login dialog on one main activity per test, fills the phone field and taps the login
 * button, which asks the backend for a new password by SMS. Results are read from the latest alert
 * dialog, polled until its message matches, or from a toast. The first test checks the terms link,
 * a successful request that invalidates the old password, and a repeat that is told the password
 * was already sent. The second checks the refusals. Each negative button pressed here leads to the
 * same support email check.
 */
package br.com.obberel.motoboy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.obberel.motoboy.dialogs.LoginDialog;
import br.com.obberel.motoboy.dialogs.TosDialog;

import com.micromobs.android.FloatLabelEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The login dialog asks the backend for a new password by SMS, under its rules. */
public class PasswordByPhoneTest extends AppTestCase {

    /**
     * Built on the first openLogin call and reused, so a second login dialog opens on the same
     * activity.
     */
    private MainActivity main;

    private Dialog openLogin() {
        if (main == null) {
            // Stored before the activity is built, and only once per test.
            App.getInstance().getSecurePreferences().put("veteran", "true");
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        main.findViewById(R.id.login_menu).performClick();
        idle();
        // The dialog is looked up by its fragment tag only after the click has been processed.
        return ((LoginDialog) main.getSupportFragmentManager().findFragmentByTag("login_dialog")).getDialog();
    }

    private void send(Dialog login, String phone) {
        ((FloatLabelEditText) login.findViewById(R.id.login_phone)).getEditText().setText(phone);
        login.findViewById(R.id.login_btn).performClick();
        idle();
    }

    /**
     * Polls until the latest alert dialog shows exactly this message, then returns that dialog so
     * the test can press its buttons.
     */
    private static AlertDialog alertSaying(final String message) throws Exception {
        waitFor(message, new Callable<Boolean>() {
            public Boolean call() {
                return message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void assertSupportEmail() {
        idle();
        // The started activity carries the SEND intent inside EXTRA_INTENT, and its first
        // recipient must be the support address.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("support@courier-app.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aKnownPhoneGetsANewPasswordOnceAndTheTermsLinkOpensTheTerms() throws Exception {
        Fixture f = new Fixture(true);
        Dialog login = openLogin();
        TextView terms = (TextView) login.findViewById(R.id.login_tos_text);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        idle();
        WebView page = (WebView) ((TosDialog) main.getSupportFragmentManager().findFragmentByTag("TOS"))
                .getDialog().findViewById(R.id.tosContent);
        assertEquals("file:///android_asset/tos_pt_br.html", shadowOf(page).getLastLoadedUrl());

        login.findViewById(R.id.login_accept_tos).performClick();
        // The phone is sent formatted, so a username 11987654321 would go as (11) 987654321, and
        // brackets and spaces must be accepted.
        send(login, "(" + f.username.substring(0, 2) + ") " + f.username.substring(2));
        alertSaying(app.getString(R.string.forgot_password_instructions));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("login_dialog"));
        // The old password must now be refused; the test takes an IllegalStateException from the
        // request as that refusal.
        try {
            Backend.request("GET", "login?username=" + f.username + "&password=" + f.password, null);
            fail("the old password still logs in");
        } catch (IllegalStateException passwordChanged) {
        }

        login = openLogin();
        login.findViewById(R.id.login_accept_tos).performClick();
        send(login, f.username);
        // A second request for the same phone gets the already-sent message instead of a new
        // password.
        AlertDialog alreadySent = alertSaying(app.getString(R.string.forgot_password_already_sent_message));
        alreadySent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertSupportEmail();
    }

    @Test
    public void termsShortPhonesAndUnknownPhonesAreRefused() throws Exception {
        Dialog login = openLogin();
        send(login, "11987654321");
        // Without the terms accepted, the tos_mandatory alert is shown.
        alertSaying(app.getString(R.string.tos_mandatory));

        login.findViewById(R.id.login_accept_tos).performClick();
        send(login, "11 98765");
        // Seven digits after the area code are too short and are refused by a toast, not an alert.
        assertEquals("Digite seu celular com DDD", ShadowToast.getTextOfLatestToast());

        // Prefixed with 00 and made unique so that no courier has the number; the alert must
        // repeat it.
        String unknown = "00" + Backend.uniqueDigits();
        send(login, unknown);
        AlertDialog notFound = alertSaying(app.getString(R.string.phone_not_found, unknown));
        notFound.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertSupportEmail();
    }
}
