package br.com.obberel.motoboy;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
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

/** Job 7: a pushed order opens with its alarm, a pushed cancel with its dialog; the receiver routes pushes. */
public class PushTest extends JobTestCase {

    final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The device's media player knows the app's sounds, and the ringer is not silent. */
    @Before
    public void sounds() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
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
        return DataSource.toDataSource("android.resource://br.com.obberel.motoboy/" + raw);
    }

    boolean playing(int raw) {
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
        final MainActivity main = pushed(f, order);
        assertEquals(order, main.mOrderPageAdapter.getOrders().get(0).getObjectId());
        waitFor("the alarm", new Callable<Boolean>() {
            public Boolean call() {
                return playing(R.raw.money_notification)
                        && "18".equals(((TextView) main.findViewById(R.id.order_alarm_price)).getText().toString());
            }
        });
        assertTrue(main.mWakeLock.isHeld());
    }

    @Test
    public void pushedCancelShowsTheCustomerCancelDialogUntilOk() throws Exception {
        App.getInstance().getSecurePreferences().put("currentOrderId", "anOrderId");
        MainActivity main = openWithPush("{\"canceled\":true}");
        View ok = dialog(main, "customer-cancel-dialog").getDialog().findViewById(R.id.customerCancelOkBtn);
        assertTrue(playing(R.raw.warning));
        assertFalse(ok.isEnabled());
        assertNull(App.getInstance().getCurrentOrderId());
        advance(10);
        assertTrue(ok.isEnabled());
        ok.performClick();
        idle();
        assertFalse(playing(R.raw.warning));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("customer-cancel-dialog"));
    }

    @Test
    public void receiverOpensTheAppOnACancelAndOnAnythingElseAndPlaysTheAlarms() throws Exception {
        app.sendBroadcast(new Intent("br.com.obberel.motoboy.ORDER_CANCEL").putExtra("com.parse.Data", "{\"canceled\":true}"));
        idle();
        Intent main = started(MainActivity.class);
        assertEquals("{\"canceled\":true}", main.getStringExtra("com.parse.Data"));

        app.sendBroadcast(new Intent("br.com.obberel.motoboy.ORDER_ALARM"));
        app.sendBroadcast(new Intent("br.com.obberel.motoboy.FOOD_ALARM"));
        idle();
        assertTrue(playing(R.raw.corrida) && playing(R.raw.comida));
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent("com.parse.push.intent.OPEN"));
        idle();
        started(MainActivity.class);
    }
}
