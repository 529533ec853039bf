/*
 * Turns each alarm broadcast into a start of LocationAlarmService, which does the location work
 * and stops itself.
 */
package br.com.obberel.motoboy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocationAlarmBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, LocationAlarmService.class);
        context.startService(serviceIntent);
    }
}
