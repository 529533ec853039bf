/*
 * Drives an accepted order onto the navigation screen through the shared navigate helper and
 * checks what the courier sees and can do there. The first test follows a cash order whose second
 * checkpoint collects payment. It covers the backend stage, the map markers, the details panel,
 * the call button, the blocked back press and the ongoing notification kept while the screen is
 * stopped. The second test passes true as navigate's second argument, then checks the first-time
 * dialogs and their timing across rotation and pause.
 */
package br.com.obberel.motoboy;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An accepted order opens on the navigation screen with its map, details, call, back and notification. */
public class OrderNavigationTest extends NavigationTestCase {

    @Test
    public void anAcceptedOrderOpensWithMapDetailsCallBlockedBackAndNotification() throws Exception {
        f = new Fixture(true);
        final String a = f.checkpoint(2, false, "Retirar envelope");
        navigate("cash", false, a, f.checkpoint(4, true, "Entregar e cobrar"));

        // The stage change reaches the backend asynchronously, so it is polled rather than read
        // once.
        waitFor("checkpoint A navigating on the backend", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "navigating".equals(Backend.get("CheckPoint", a).optString("stage"));
            }
        });
        final MapboxMap map = map();
        // Before any location only checkpoint A has a marker; its expected latitude is 2 km north
        // at 111 km per degree, about 0.018 degrees, within 1e-6.
        assertEquals(1, map.getMarkers().size());
        assertEquals(f.latitude + 2 / 111.0, map.getMarkers().get(0).getPosition().getLatitude(), 1e-6);
        giveLocation(f.latitude, f.longitude);
        // The second marker appears only after a device location is given.
        waitFor("the courier marker", new Callable<Boolean>() {
            public Boolean call() {
                return map.getMarkers().size() == 2;
            }
        });

        assertTrue(shown(nav, R.id.order_details_container));
        assertEquals("Ana Souza", text(R.id.order_details_user_name));
        assertEquals("#" + orderId.toUpperCase(), text(R.id.order_details_order_id));
        // The panel shows bare numbers here, unlike the R$ strings the formatted getters return.
        assertEquals("18", text(R.id.order_details_service_price));
        assertEquals("58", text(R.id.order_details_full_price));
        assertEquals(nav.getString(R.string.money), text(R.id.order_details_payment_method));
        assertEquals(View.VISIBLE, nav.findViewById(R.id.money_payment_details).getVisibility());
        LinearLayout letters = nav.mCheckPointLettersContainer;
        assertEquals("B", ((TextView) letters.getChildAt(1).findViewById(R.id.checkpoint_letter)).getText());
        // Only checkpoint B, the one created with the true flag, shows the payment row.
        assertEquals(View.GONE, letters.getChildAt(0).findViewById(R.id.checkpoint_payment).getVisibility());
        assertEquals(View.VISIBLE, letters.getChildAt(1).findViewById(R.id.checkpoint_payment).getVisibility());
        assertEquals(2, nav.mCheckPointViewPager.getAdapter().getCount());

        // Calling needs a confirmation: the dial intent starts only after the dialog's positive
        // button.
        nav.findViewById(R.id.order_details_call_customer).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:11988880000", dial.getDataString());

        // Back is answered with a warning dialog and the activity must not be finishing.
        nav.onBackPressed();
        assertEquals(nav.getString(R.string.order_navigation_back_btn_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(nav.isFinishing());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Stopping the screen posts an ongoing notification with id 0 that reopens MainActivity;
        // restarting removes it.
        controller.pause().stop();
        Notification ongoing = shadowOf(notifications).getNotification(0);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());
        controller.restart();
        assertNull(shadowOf(notifications).getNotification(0));
    }

    @Test
    public void firstTimeDialogsAndAnAppPaidOrderShowsOnlyTheServicePrice() throws Exception {
        f = new Fixture(true);
        navigate("creditCard", true, f.checkpoint(2, false, "Retirar"), f.checkpoint(4, false, "Entregar"));

        // An app-paid order hides the cash details and shows only the service price, 18, in the
        // generic payment field.
        assertEquals(nav.getString(R.string.obberel_payment), text(R.id.order_details_payment_method));
        assertEquals(View.GONE, nav.findViewById(R.id.money_payment_details).getVisibility());
        assertEquals("18", text(R.id.generic_payment_method_value));

        // Both first-time dialogs appear; order_accepted must be resumed and must come back after
        // rotation still showing the order number.
        waitForDialog("first_step");
        waitForDialog("order_accepted");
        assertTrue(dialog("order_accepted").isResumed());
        rotate();
        waitForDialog("order_accepted");
        assertEquals("#" + orderId.toUpperCase(), ((TextView) view("order_accepted", R.id.os_number)).getText().toString());
        // first_step closes through its button, while order_accepted goes away on its own once the
        // clock advances 11.
        tap("first_step", R.id.round_ok_btn);
        assertNull(dialog("first_step"));
        advance(11);
        assertNull(dialog("order_accepted"));
        // A pause and resume must not bring first_step back, so its dismissal has to be
        // remembered.
        controller.pause().resume();
        idle();
        assertNull(dialog("first_step"));
    }

    /**
     * Reads the current text of a TextView on the navigation screen as a String.
     */
    private String text(int id) {
        return ((TextView) nav.findViewById(id)).getText().toString();
    }
}
