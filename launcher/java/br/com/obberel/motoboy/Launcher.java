package br.com.obberel.motoboy;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.sveinungkb.SecurePreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android would, with Robolectric as its host: gives the device's part (a GPS
 * fix at the demo courier, a battery level, the location permission), stores the demo courier's
 * account where the sign-in service leaves it, opens MainActivity twice (the first launch shows the
 * tutorial), lets the app log in and load the nearby orders, opens the order list as a user would, and
 * writes the screen: target/screenshot.png and the visible texts on standard output.
 * The backend must be up and seeded: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("target/seed.json").toPath()), "UTF-8"));
        JSONObject courier = seed.getJSONObject("courier");
        JSONArray here = courier.getJSONArray("lastLocation");

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SecurePreferences account = new SecurePreferences(app);
        account.put("u", courier.getString("username"));
        account.put("p", courier.getString("password"));

        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        runFor(3);
        first.pause().stop().destroy();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(here.getDouble(0));
        fix.setLongitude(here.getDouble(1));
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);

        MainActivity main = controller.get();
        ListView orders = (ListView) main.findViewById(R.id.order_list_view);
        for (int i = 0; i < 200 && (orders.getAdapter() == null || orders.getAdapter().getCount() == 0); i++) {
            runFor(0.1);
        }
        main.findViewById(R.id.show_order_list).performClick();
        runFor(1);

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        System.out.println("== Screen (" + png.getPath() + ") ==");
        printTexts(screen);
        MapboxMap map = main.mapboxMap;
        if (map != null) {
            for (Marker marker : map.getMarkers()) {
                System.out.println("map marker: " + marker.getTitle() + " at " + marker.getPosition().getLatitude()
                        + ", " + marker.getPosition().getLongitude());
            }
        }
    }

    /** Runs the main thread for this many seconds while the backend answers. */
    static void runFor(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
