/*
 * Drives the courier's application to a nearby order through MainActivity and then checks what the
 * local backend holds. Each test builds a Fixture and seeds the order or courier state through
 * Backend. It opens the screen by launch or by a push, then runs apply, which presses yes on the
 * order's page, presses go in lets_go_dialog and only then supplies the fixture's location.
 * Success is read from the Candidate rows pointing at the order, the order's courier and stage,
 * and the started navigation screen. Every refusal path asserts that candidates returns an empty
 * array.
 */
package br.com.obberel.motoboy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static br.com.obberel.motoboy.Backend.pointer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying to an order from its page, the checks first, then the wait for the choice. */
public class ApplyToOrderTest extends JobTestCase {

    /** The order's page on screen, fromList: opened from the list of nearby orders. */
    static View page(final MainActivity main, boolean fromList) throws Exception {
        // Returns the shown fragment view. When fromList is true, it first waits until the list
        // adapter holds exactly one entry, then opens the list and clicks position 0.
        final ListView list = (ListView) main.findViewById(R.id.order_list_view);
        // A one-slot array, because the anonymous Callable can only use final locals, so it writes
        // the found view here.
        final View[] page = new View[1];
        if (fromList) {
            waitFor("the order", new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() == 1;
                }
            });
            main.findViewById(R.id.show_order_list).performClick();
            list.performItemClick(null, 0, 0);
        }
        waitFor("the order's page", new Callable<Boolean>() {
            public Boolean call() {
                // Every fragment whose view is shown is stored, so when several are shown the last
                // one in the manager's list wins; the wait ends once any is found.
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f != null && f.getView() != null && f.getView().isShown()) {
                        page[0] = f.getView();
                    }
                }
                return page[0] != null;
            }
        });
        return page[0];
    }

    /**
     * The coordinates are given only after go is pressed, so the location reaches the app after
     * the courier confirmed.
     */
    void apply(MainActivity main, Fixture f, boolean fromList) throws Exception {
        page(main, fromList).findViewById(R.id.order_alarm_yes).performClick();
        dialog(main, "lets_go_dialog").getDialog().findViewById(R.id.lets_go_btn).performClick();
        giveLocation(f.latitude, f.longitude);
    }

    /**
     * Candidate rows whose order pointer matches; an empty array is how the tests tell that no
     * application was recorded.
     */
    static JSONArray candidates(String order) throws Exception {
        return Backend.find("Candidate", "order", pointer("Order", order));
    }

    @Test
    public void yesAppliesWaitsForTheChoiceAndOpensTheNavigation() throws Exception {
        Fixture f = new Fixture(true);
        String order = f.nearbyOrder();
        MainActivity main = f.launch(this);
        apply(main, f, true);
        // The order apply dialog must appear before the navigation intent, the current order and
        // the backend rows are checked.
        dialog(main, "order apply dialog");
        assertTrue(started(OrderNavigationActivity.class).getBooleanExtra("firstTime", false));
        assertEquals(order, App.getInstance().getCurrentOrderId());
        JSONObject candidate = candidates(order).getJSONObject(0), taken = Backend.get("Order", order);
        assertEquals(f.courierId, candidate.getJSONObject("courier").getString("objectId"));
        assertEquals(80, candidate.getInt("batteryLevel"));
        assertEquals(f.courierId, taken.getJSONObject("courier").getString("objectId"));
        assertEquals("accepted", taken.getString("stage"));
    }

    @Test
    public void letsGoClosesWhenTheScreenIsRecreated() throws Exception {
        Fixture f = new Fixture(true);
        f.nearbyOrder();
        MainActivity main = f.launch(this);
        page(main, true).findViewById(R.id.order_alarm_yes).performClick();
        dialog(main, "lets_go_dialog");
        // recreate returns a new activity, so main is replaced; idle lets the new screen settle
        // before checking that lets_go_dialog was not restored.
        main = f.controller.recreate().get();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("lets_go_dialog"));
    }

    @Test
    public void noGoesBackToTheMapAndALowBatteryOrAnotherCargoTypeStopsTheApplication() throws Exception {
        Fixture f = new Fixture(true);
        String order = f.nearbyOrder();
        // Gives the order a new CargoType, which later leads to the incompatible cargo toast
        // instead of a Candidate row.
        Backend.update("Order", order, "cargoType", Backend.pointers("CargoType",
                Backend.create("CargoType", "name_br", "Geladeira", "weight", 90)));
        MainActivity main = f.launch(this);
        page(main, true).findViewById(R.id.order_alarm_no).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.order_viewpager_container).getVisibility());

        setBattery(10);
        page(main, true).findViewById(R.id.order_alarm_yes).performClick();
        // At battery 10, yes stops at low_battery; its neutral button dismisses it before the
        // battery is raised.
        DialogFragment low = dialog(main, "low_battery");
        ((AlertDialog) low.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        setBattery(80);
        page(main, true).findViewById(R.id.order_alarm_yes).performClick();
        View go = dialog(main, "lets_go_dialog").getDialog().findViewById(R.id.lets_go_btn);
        // The battery drops again while lets_go_dialog is open, so pressing go must check it once
        // more: a low_battery instance different from the first must appear.
        setBattery(10);
        go.performClick();
        assertNotSame(low, dialog(main, "low_battery"));

        setBattery(80);
        // With battery 80 the full apply runs, and the order's cargo type is refused with a toast
        // and no Candidate row.
        apply(main, f, true);
        assertEquals(main.getString(R.string.cargo_type_incompatible), ShadowToast.getTextOfLatestToast());
        assertEquals(0, candidates(order).length());
    }

    @Test
    public void withoutACourierProfileApplyingDoesNothing() throws Exception {
        Fixture f = new Fixture(true);
        String order = f.nearbyOrder();
        // Deleting the courier's row with the master key leaves the user able to log in but
        // without a courier profile.
        Backend.request("DELETE", "classes/Courier/" + f.courierId, null);
        // Opened from a push about the order, so apply starts on its page without the list; the
        // wait on ParseUser makes the login come first.
        MainActivity main = openWithPush(orderPush(f, order));
        waitFor("the login", new Callable<Boolean>() {
            public Boolean call() {
                return ParseUser.getCurrentUser() != null;
            }
        });
        apply(main, f, false);
        // No toast at all and no Candidate row: the application ends silently.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, candidates(order).length());
    }

    @Test
    public void aBlockedCourierCannotApply() throws Exception {
        Fixture f = new Fixture(true);
        Backend.update("_User", f.userId, "blocked", true);
        String order = f.nearbyOrder();
        MainActivity main = pushed(f, order);
        // The alert shown at login is remembered, so the wait below only ends on a new alert, the
        // one raised by applying.
        final AlertDialog atLogin = ShadowAlertDialog.getLatestAlertDialog();
        apply(main, f, false);
        waitFor("the blocked message", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != atLogin;
            }
        });
        assertEquals(main.getString(R.string.blocked_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, candidates(order).length());
    }

    @Test
    public void anUnverifiedCourierGetsTheRegisterInstructions() throws Exception {
        Fixture f = new Fixture(false);
        String order = f.nearbyOrder();
        MainActivity main = pushed(f, order);
        // not_registered_dialog already shows at login; applying must show a new instance of it.
        DialogFragment atLogin = dialog(main, "not_registered_dialog");
        apply(main, f, false);
        assertNotSame(atLogin, dialog(main, "not_registered_dialog"));
        assertEquals(0, candidates(order).length());
    }

    @Test
    public void anOrderAnotherCourierTookShowsAlreadyAccepted() throws Exception {
        Fixture f = new Fixture(true);
        String order = f.nearbyOrder();
        // Another verified courier takes the order and its stage is set to accepted before this
        // courier's screen opens.
        Backend.update("Order", order, "courier", pointer("Courier", Backend.create("Courier", "verified", true)),
                "stage", "accepted");
        MainActivity main = pushed(f, order);
        apply(main, f, false);
        View ok = dialog(main, "order-already-accepted-dialog").getDialog().findViewById(R.id.see_all_orders_button);
        // The test only asserts that the see-all-orders button is enabled after advance(10), and
        // that nothing is written to Candidate.
        advance(10);
        assertTrue(ok.isEnabled());
        assertEquals(0, candidates(order).length());
    }
}
