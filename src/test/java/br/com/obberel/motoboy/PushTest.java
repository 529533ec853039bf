/*
 * Delivers pushes in two ways: by opening the main activity with push data, and by broadcasting
 * Parse's receive intent so the app's receiver handles it. Sounds are observed through
 * Robolectric's shadow media players, each recorded in players when it is created. A sound counts
 * as playing while a player with its source is started. The order tests check that the alarm and
 * wake lock follow the orders as they load, pause and resume, and the cancel test checks the
 * dialog, its sound and its timed OK button. The last test checks which pushes post notifications,
 * start the activity or only play a sound.
 */
package br.com.obberel.motoboy;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pushed order opens with its alarm, a pushed cancel with its dialog; a push's action is routed by the receiver. */
public class PushTest extends JobTestCase {

    /**
     * Every player created during a test, in creation order; stopped players stay in the list.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The device's media player knows the app's sounds, and the ringer is not silent. */
    @Before
    public void sounds() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Each sound is declared 3000 ms long with no preparation delay, so a player given it can
        // prepare and start.
        for (int raw : new int[]{R.raw.money_notification, R.raw.warning, R.raw.corrida, R.raw.comida}) {
            ShadowMediaPlayer.addMediaInfo(sound(raw), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
    }

    static DataSource sound(int raw) {
        // The URI of a raw sound under the app's package, compared against each player's data
        // source.
        return DataSource.toDataSource("android.resource://br.com.obberel.motoboy/" + raw);
    }

    boolean playing(int raw) {
        // Iterates over a copy, and only a player in the STARTED state counts, so a paused or
        // stopped one reads as silent.
        for (ShadowMediaPlayer p : new ArrayList<>(players)) {
            if (sound(raw).equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pushedOrderIsShownWithItsAlarm() throws Exception {
        Fixture f = new Fixture(true);
        String order = f.nearbyOrder();
        f.launch(this); // the app runs, its courier loaded, when the push opens the main screen again
        // A one-slot array, so the anonymous callback can hand the lock back to the test.
        final PowerManager.WakeLock[] atOpen = new PowerManager.WakeLock[1];
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityPostResumed(Activity activity) { // the lock of the alarm that onResume starts
                atOpen[0] = ((MainActivity) activity).mWakeLock;
            }
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        final MainActivity main = openWithPush(orderPush(f, order));
        // The pushed order must be the first page of the order pager.
        assertEquals(order, main.mOrderPageAdapter.getOrders().get(0).getObjectId());
        // The price 18 on the alarm and the cleared mOrderIdToAccept show that the alarm now
        // belongs to the loaded order.
        waitFor("the alarm, started again once the orders load", new Callable<Boolean>() {
            public Boolean call() {
                return playing(R.raw.money_notification) && main.mOrderIdToAccept == null
                        && "18".equals(((TextView) main.findViewById(R.id.order_alarm_price)).getText().toString());
            }
        });
        // A new wake lock is held while the one taken on opening has been released, so the lock is
        // replaced rather than kept.
        assertTrue(main.mWakeLock.isHeld());
        assertFalse(atOpen[0].isHeld());
    }

    @Test
    public void anAlarmStoppedByAPauseSoundsAgainWhenTheOrdersLoad() throws Exception {
        Fixture f = new Fixture(true);
        final MainActivity main = openWithPush(orderPush(f, f.nearbyOrder()));
        waitFor("the courier and the alarm", new Callable<Boolean>() {
            public Boolean call() { // the orders are not asked for while the courier loads
                return App.getInstance().getCourier() != null && playing(R.raw.money_notification);
            }
        });
        // Pausing must stop the alarm at once; after resume it must sound again once the order
        // loads.
        mainController.pause();
        assertFalse(playing(R.raw.money_notification));
        mainController.resume();
        waitFor("the alarm of the loaded order", new Callable<Boolean>() {
            public Boolean call() {
                return main.mOrderIdToAccept == null && playing(R.raw.money_notification);
            }
        });
        assertTrue(main.mWakeLock.isHeld());
    }

    /** Also when the screen is rotated halfway through the countdown: one sound, and the countdown starts again. */
    @Test
    public void pushedCancelShowsTheCustomerCancelDialogUntilOk() throws Exception {
        // A current order is stored so the cancel push has one to clear.
        App.getInstance().getSecurePreferences().put("currentOrderId", "anOrderId");
        dialog(openWithPush("{\"canceled\":true}"), "customer-cancel-dialog");
        assertTrue(playing(R.raw.warning));
        assertNull(App.getInstance().getCurrentOrderId());
        // advance(5) runs before the recreation; after it, 5 more still leave OK disabled and 10
        // enable it, so the countdown is measured from the new dialog.
        advance(5);
        MainActivity main = mainController.recreate().get();
        View ok = dialog(main, "customer-cancel-dialog").getDialog().findViewById(R.id.customerCancelOkBtn);
        advance(5);
        assertFalse(ok.isEnabled());
        advance(5);
        assertTrue(ok.isEnabled());
        // OK must stop the warning sound and remove the dialog fragment.
        ok.performClick();
        idle();
        assertFalse(playing(R.raw.warning));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("customer-cancel-dialog"));
    }

    /** A push as the device hands it to the app: Parse's RECEIVE broadcast with the push data. */
    void receive(String data) {
        advance(1); // Parse numbers its notifications by the clock.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", data));
        idle();
    }

    boolean notified(String alert) {
        // True when any posted notification has exactly this content text.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            if (alert.equals(shadowOf(n).getContentText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pushesPostTheirNotificationAndTheirActionOpensTheCancelOrPlaysTheAlarm() throws Exception {
        // The cancel push carries both an alert and a cancel action, and its whole JSON must reach
        // MainActivity unchanged as the com.parse.Data extra.
        String cancel = "{\"alert\":\"Pedido cancelado\",\"action\":\"br.com.obberel.motoboy.ORDER_CANCEL\",\"canceled\":true}";
        receive(cancel);
        assertTrue(notified("Pedido cancelado"));
        assertEquals(cancel, started(MainActivity.class).getStringExtra("com.parse.Data"));

        // Alarm actions post their notifications and play their own sounds, corrida and comida,
        // without starting any activity.
        receive("{\"alert\":\"Novo pedido\",\"action\":\"br.com.obberel.motoboy.ORDER_ALARM\"}");
        receive("{\"alert\":\"Pedido de comida\",\"action\":\"br.com.obberel.motoboy.FOOD_ALARM\"}");
        assertTrue(notified("Novo pedido") && notified("Pedido de comida"));
        assertTrue(playing(R.raw.corrida) && playing(R.raw.comida));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
