/*
 * Started by each alarm, the service listens for continuous location fixes and saves each fix to
 * Parse as a LocationUpdate. The update is linked to the stored courier and, while a current order
 * id is stored, is appended to that order's courier route. An asynchronous fetch of the order
 * reacts to cancellation or completion by clearing the stored order id and cancelling the order
 * alarm. Shared state lives in the secure preferences keys "courierObjectId" and "currentOrderId".
 * Finishing a LocationUpdate save stops the service, and onDestroy then stops location listening.
 */
package br.com.obberel.motoboy.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import br.com.obberel.motoboy.App;
import br.com.obberel.motoboy.MainActivity;
import br.com.obberel.motoboy.model.Courier;
import br.com.obberel.motoboy.model.LocationUpdate;
import br.com.obberel.motoboy.model.Order;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.SaveCallback;
import com.sveinungkb.SecurePreferences;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

public class LocationAlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        requestLocationUpdate();

        // If the system kills the service, it is not recreated; the next alarm starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the continuous updates so the listener does not outlive the service.
        SmartLocation.with(this).location().stop();
        super.onDestroy();
    }

    void requestLocationUpdate() {
        // continuous() keeps delivering fixes until onDestroy stops it, so saveLocationToParse may
        // run more than once per start.
        SmartLocation.with(this).location().continuous().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                saveLocationToParse(location);
            }
        });
    }

    void saveLocationToParse(Location location) {
        LocationUpdate locationUpdate = new LocationUpdate(location);
        SecurePreferences securePreferences = App.getInstance().getSecurePreferences();

        if(securePreferences.containsKey("courierObjectId")) {
            // createWithoutData builds a Parse pointer that holds only the object id, without
            // fetching it.
            Courier courier = Courier.createWithoutData(Courier.class, securePreferences.getString("courierObjectId"));
            courier.updateLastLocation(location);

            locationUpdate.put("courier", courier);
        }

        // A null id means no order is in progress, so the else branch cancels the order alarm.
        String orderId = securePreferences.getString("currentOrderId");
        if (orderId != null) {
            Order order = Order.createWithoutData(Order.class, orderId);

            // The fetch is asynchronous, so this fix is still appended and saved even when the
            // fetch later finds the order finished or canceled.
            checkOrderStatus(order);

            locationUpdate.put("order", order);
            // add appends the update to the "courierRoute" array field.
            order.add("courierRoute", locationUpdate);
            order.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                }
            });
        }
        else {
            cancelOrderLocationAlarm();
        }

        // These fields are optional, and catching here keeps a failure from skipping the save
        // below.
        try {
            if (location.hasSpeed()) {
                locationUpdate.put("speed", location.getSpeed());
            }
            if(location.hasAccuracy()) {
                locationUpdate.put("accuracy", location.getAccuracy());
            }
            locationUpdate.put("provider", location.getProvider());
        }
        catch (Exception e) {
        }
        // stopSelf runs whether the save succeeded or failed, so the service lives until the first
        // fix is stored.
        locationUpdate.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                stopSelf();
            }
        });
    }

    /**
     * All three checks need a successful fetch. For example, a stage of "canceled" where
     * canceledBy matches user first opens MainActivity and cancels the alarm, then cancels the
     * alarm again, which has no further effect.
     */
    void checkOrderStatus(Order order) {
        order.fetchInBackground(new GetCallback<Order>() {
            @Override
            public void done(Order object, ParseException e) {
                if (e == null && object.getStage().equals("canceled") && object.getParseUser("canceledBy").getObjectId().equals(object.getParseUser("user").getObjectId())) {
                    startMainActivityWithCanceledIntent();
                }

                if (e == null && object.getStage().equals("finished")) {
                    cancelOrderLocationAlarm();
                }

                if (e == null && object.getStage().equals("canceled")) {
                    cancelOrderLocationAlarm();
                }
            }
        });
    }

    void cancelOrderLocationAlarm() {
        App.getInstance().getSecurePreferences().removeValue("currentOrderId");
        Intent myIntent = new Intent(this, LocationAlarmBroadcastReceiver.class);
        // cancel only removes an alarm registered with this same request code and an equal intent.
        int orderLocationAlarmRequestCode = 2;

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, orderLocationAlarmRequestCode, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
    
    /**
     * Clears the order id both in preferences and in App, then opens MainActivity with "canceled"
     * set to true. FLAG_ACTIVITY_NEW_TASK is required because a service is not an activity
     * context.
     */
    void startMainActivityWithCanceledIntent() {
        cancelOrderLocationAlarm();
        App.getInstance().setCurrentOrderId(null);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("canceled", true);
        startActivity(intent);
        stopSelf();
    }

}
