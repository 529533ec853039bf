/*
 * Whenever this receiver gets a broadcast, it schedules an inexact alarm that repeats every half
 * hour. Each alarm broadcasts to LocationAlarmBroadcastReceiver, which starts the location
 * service.
 */
package br.com.obberel.motoboy.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocationAlarmBootReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent myIntent = new Intent(context, LocationAlarmBroadcastReceiver.class);
        int locationAlarmRequestCode = 1;

        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent (same request code and intent)
        // instead of creating another one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, locationAlarmRequestCode, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, and a trigger time of 0 is already past, so
        // the first alarm is due at once.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, 0, AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
    }
}
