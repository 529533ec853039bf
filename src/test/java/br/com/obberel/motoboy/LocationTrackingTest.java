/*
 * Tests the location tracking driven by two repeating alarms on LocationAlarmBroadcastReceiver:
 * request code 1 and request code 2, which exists only while an order is under way. alarm() finds
 * a scheduled alarm by rebuilding its PendingIntent. tick() fires that alarm, checks that the
 * receiver started LocationAlarmService, runs the service from that intent and then supplies a GPS
 * fix. The tests check what each tick writes to the backend and how a finished or canceled order
 * stops alarm 2 and clears the current order. The boot broadcast must set alarm 1 again.
 */
package br.com.obberel.motoboy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.Callable;

import br.com.obberel.motoboy.service.LocationAlarmBroadcastReceiver;
import br.com.obberel.motoboy.service.LocationAlarmService;

import static br.com.obberel.motoboy.Backend.pointer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each alarm tick saves where the courier is, for the order under way, until the order ends. */
public class LocationTrackingTest extends JobTestCase {

    /** The tracking alarm of request code 1 (every 30 min) or 2 (during an order), or null. */
    ShadowAlarmManager.ScheduledAlarm alarm(int requestCode) {
        // FLAG_NO_CREATE returns the existing PendingIntent for this request code and receiver, or
        // null when there is none; no scheduled operation equals null, so the method then returns
        // null.
        PendingIntent tick = PendingIntent.getBroadcast(app, requestCode,
                new Intent(app, LocationAlarmBroadcastReceiver.class), PendingIntent.FLAG_NO_CREATE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms()) {
            if (a.operation.equals(tick)) {
                return a;
            }
        }
        return null;
    }

    /** The alarm goes off, its receiver starts the service, then the device has a fix. */
    ServiceController<LocationAlarmService> tick(int requestCode, double lat, double lng) {
        // The receiver only records a started service, so the service is built here from that very
        // intent with startId 1. The fix comes last so it answers the service's location request.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm(requestCode));
        idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LocationAlarmService.class.getName(), start.getComponent().getClassName());
        ServiceController<LocationAlarmService> service = Robolectric.buildService(LocationAlarmService.class, start).create().startCommand(0, 1);
        giveLocation(lat, lng);
        return service;
    }

    @Test
    public void eachTickSavesTheLocationWithCourierAndOrderUntilTheOrderIsFinished() throws Exception {
        f = new Fixture(true);
        navigate();
        final String order = orderId;
        // Alarm 1 repeats every 1,800,000 ms (30 min) and alarm 2 every 60,000 ms (1 min).
        assertEquals(30 * 60 * 1000, alarm(1).interval);
        assertEquals(60 * 1000, alarm(2).interval);

        // 0.01 degrees of latitude is about 1.11 km north of the courier.
        double lat = f.latitude + 0.01;
        final ServiceController<LocationAlarmService> service = tick(2, lat, f.longitude);
        waitFor("the location update", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Both must hold: the order has a courierRoute and at least one LocationUpdate
                // points to it.
                return Backend.get("Order", order).has("courierRoute")
                        && Backend.find("LocationUpdate", "order", pointer("Order", order)).length() > 0;
            }
        });
        JSONObject update = Backend.find("LocationUpdate", "order", pointer("Order", order)).getJSONObject(0);
        assertEquals(f.courierId, update.getJSONObject("courier").getString("objectId"));
        assertEquals(lat, update.getJSONObject("point").getDouble("latitude"), 1e-6);
        // The saved update is the first entry of the order's courierRoute and also becomes the
        // courier's lastLocation.
        assertEquals(update.getString("objectId"),
                Backend.get("Order", order).getJSONArray("courierRoute").getJSONObject(0).getString("objectId"));
        assertEquals(lat, Backend.get("Courier", f.courierId).getJSONObject("lastLocation").getDouble("latitude"), 1e-6);

        // The service stops itself after saving, and the test destroys it as the system would.
        waitFor("the service to stop itself", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(service.get()).isStoppedBySelf();
            }
        });
        service.destroy(); // as Android does with a service that stopped itself
        // With no alarm tick, the time advance and a new fix must not add a second update; twenty
        // 100 ms idles give it about 2 s.
        advance(60);
        giveLocation(lat + 0.01, f.longitude);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(1, Backend.find("LocationUpdate", "order", pointer("Order", order)).length());

        // Once the backend shows the order finished, the next tick on alarm 2 removes that alarm
        // and clears the current order; the 30-minute alarm 1 stays.
        Backend.update("Order", order, "stage", "finished");
        tick(2, lat, f.longitude);
        waitFor("the order's alarm to stop", new Callable<Boolean>() {
            public Boolean call() {
                return alarm(2) == null && App.getInstance().getCurrentOrderId() == null;
            }
        });
        assertNotNull(alarm(1));
    }

    @Test
    public void aCancelByTheCustomerOpensTheMainScreenAndStopsTheOrderAlarm() throws Exception {
        f = new Fixture(true);
        navigate();
        // canceledBy points to the customer; one tick of alarm 1 is enough to start MainActivity
        // with canceled set to true and drop alarm 2.
        Backend.update("Order", orderId, "stage", "canceled", "canceledBy", pointer("_User", f.customerId));
        tick(1, f.latitude, f.longitude);
        assertTrue(started(MainActivity.class).getBooleanExtra("canceled", false));
        assertNull(alarm(2));
        assertNull(App.getInstance().getCurrentOrderId());
    }

    @Test
    public void afterBootTheTrackingAlarmIsSetAgain() throws Exception {
        // A fresh app has no alarm 1; the boot broadcast schedules it at the 30-minute interval.
        assertNull(alarm(1));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(30 * 60 * 1000, alarm(1).interval);
    }
}
