/*
 * Opens the main activity with the veteran preference set, taps the register item, then presses
 * the support button in the instructions dialog. The email is checked through the SEND intent
 * wrapped in the started activity, which must carry the support address and the default subject.
 */
package br.com.obberel.motoboy;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The register item explains how to register and offers an email to support. */
public class RegisterInstructionsTest extends AppTestCase {

    @Test
    public void theRegisterItemOpensTheInstructionsWithTheSupportEmail() throws Exception {
        App.getInstance().getSecurePreferences().put("veteran", "true");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.register_menu).performClick();
        idle();
        DialogFragment instructions = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("not_registered_dialog");
        // The instructions dialog exists at once, but its button is pressed only after the
        // config_loading fragment is gone.
        waitFor("the config to load", new Callable<Boolean>() {
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentByTag("config_loading") == null;
            }
        });

        instructions.getDialog().findViewById(R.id.not_registered_contact_support_btn).performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@courier-app.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(app.getString(R.string.feedbackEmailDefaultSubject), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
