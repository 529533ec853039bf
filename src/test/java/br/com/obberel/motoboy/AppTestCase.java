package br.com.obberel.motoboy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.parse.ParseTestReset;
import com.pusher.client.Pusher;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric, against the local backend in stubs/server:
 * the device's part (location fixes, battery level, permissions) is given here, never through app code.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        setBattery(80);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void resetParse() throws Exception {
        // As when the app's process ends: its Pusher connection closes, and answers still on their
        // way are delivered here rather than to the next test's app.
        App.getInstance().getPusher(new App.OnPusherConnected() {
            public void onConnected(Pusher pusher) {
                pusher.disconnect();
            }
        });
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idle();
        }
        Crouton.cancelAllCroutons();
        ParseTestReset.reset();
    }

    protected void setBattery(int percent) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** A GPS fix, as the device's LocationManager would report it. */
    protected void giveLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread's clock run on, as time passing on the device. */
    protected static void advance(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds, while the backend answers in the background. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            Boolean ok;
            try {
                ok = condition.call();
            } catch (NullPointerException notYet) {
                ok = false;
            }
            if (ok != null && ok) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    protected static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }
}
