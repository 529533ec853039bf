/*
 * Checks what happens on launch when the Fixture has a stored courier login. The courier is loaded
 * into App, the menus switch, and the courier is pinned locally and linked to the installation.
 * The tests also cover the dialogs for unverified, blocked or outdated users. Alerts go through
 * waitForAlert, which compares the latest alert's title or message with a string resource. Data is
 * seeded through Backend before launch, and the update test puts back the CheckUpdate rows it
 * changed.
 */
package br.com.obberel.motoboy;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import br.com.obberel.motoboy.model.Courier;

import com.parse.ParseQuery;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static br.com.obberel.motoboy.Backend.pointer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Stored credentials log the courier in and load its profile, with the checks that follow. */
public class AutoLoginTest extends AppTestCase {

    private static void waitForAlert(final String what, final int text, final boolean title) throws Exception {
        waitFor(what, new Callable<Boolean>() {
            public Boolean call() {
                // title picks whether the latest alert's title or its message is compared with the
                // text resource.
                CharSequence shown = title ? shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()
                        : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
                return App.getInstance().getString(text).equals(shown.toString());
            }
        });
    }

    @Test
    public void theCourierIsLoadedPinnedAndLinkedToTheInstallationAndTheMenusSwitch() throws Exception {
        final Fixture f = new Fixture(true);
        MainActivity main = f.launch(this);

        assertEquals(f.courierId, App.getInstance().getCourier().getObjectId());
        assertEquals(View.GONE, main.findViewById(R.id.login_menu).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.register_menu).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.profile_menu).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.client_list_menu).getVisibility());
        // Pinning is checked in Parse's local datastore, and the link by an _Installation row
        // whose courier points at this courier.
        waitFor("the courier pinned and the installation linked", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ParseQuery.getQuery(Courier.class).fromLocalDatastore().whereEqualTo("objectId", f.courierId).count() == 1
                        && Backend.find("_Installation", "courier", pointer("Courier", f.courierId)).length() == 1;
            }
        });
    }

    @Test
    public void anUnverifiedCourierGetsTheInstructionsAndTheNotVerifiedCrouton() throws Exception {
        // Fixture(false) gives an unverified courier; the crouton's more-about button is awaited,
        // then the instructions dialog and the hidden history and payments menus are checked.
        final MainActivity main = new Fixture(false).launch(this);
        waitFor("the not-verified crouton", new Callable<Boolean>() {
            public Boolean call() {
                return shown(main, R.id.notVerifiedMoreAboutBtn);
            }
        });
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("not_registered_dialog"));
        assertEquals(View.GONE, main.findViewById(R.id.menuHistory).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.menuPayments).getVisibility());
    }

    @Test
    public void aBlockedUserGetsTheBlockedDialog() throws Exception {
        Fixture f = new Fixture(true);
        // Set before launch, so the blocked dialog comes from the login itself.
        Backend.update("_User", f.userId, "blocked", true);
        f.launch(this);
        waitForAlert("the blocked dialog", R.string.blocked_message, false);
    }

    @Test
    public void aNewerVersionOffersTheUpdate() throws Exception {
        Fixture f = new Fixture(true);
        // The app reads the first "android" row: every such row announces version 2 while this test runs.
        JSONArray rows = Backend.find("CheckUpdate", "platform", "android");
        String newer = Backend.create("CheckUpdate", "platform", "android", "version", 2, "message", "Versão 2", "mandatory", false);
        // try/finally deletes the new row and puts every changed version back even when the test
        // fails, so other tests see the original rows.
        try {
            for (int i = 0; i < rows.length(); i++) {
                Backend.update("CheckUpdate", rows.getJSONObject(i).getString("objectId"), "version", 2);
            }
            MainActivity main = f.launch(this);
            waitForAlert("the update dialog", R.string.update_available, true);
            // Accepting the update must start an activity whose data is a market URI for this
            // package.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("market://details?id=br.com.obberel.motoboy", shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            Backend.request("DELETE", "classes/CheckUpdate/" + newer, null);
            for (int i = 0; i < rows.length(); i++) {
                Backend.update("CheckUpdate", rows.getJSONObject(i).getString("objectId"),
                        "version", rows.getJSONObject(i).get("version"));
            }
        }
    }

    @Test
    public void anAcceptedOrderOfTheCourierOpensItsNavigation() throws Exception {
        Fixture f = new Fixture(true);
        String order = f.nearbyOrder();
        // The order already belongs to this courier and is accepted before launch, so launching
        // must resume it.
        Backend.update("Order", order, "courier", pointer("Courier", f.courierId), "stage", "accepted");
        final MainActivity main = f.launch(this);
        waitFor("the order navigation", new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the started intent in the queue while the wait checks whether it
                // targets OrderNavigationActivity.
                Intent next = shadowOf(main).peekNextStartedActivity();
                return next.getComponent().getClassName().equals(OrderNavigationActivity.class.getName());
            }
        });
        assertEquals(order, App.getInstance().getCurrentOrderId());
    }
}
