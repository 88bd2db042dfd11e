/*
 * Runs when the broadcast scheduled in Fragment_Alarms fires, passing the alarm ID on through
 * shared preferences.
 */
package com.app.todolist.lazyalarm.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.app.todolist.utils.Constant_Values;

/**
 * Receives a scheduled alarm: saves its ID, which MyService reads, and starts the ringing.
 */
public class MyBroadcastReceiver extends BroadcastReceiver implements Constant_Values {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The ID is written before the service starts. apply updates the in-memory preferences at
        // once, so the service in this process sees the value even before the disk write ends.
        context.getSharedPreferences(SHAREDPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(PREF_ALARM_ID, intent.getStringExtra(PREF_ALARM_ID))
                .apply();
        // On Android O and later ContextCompat calls startForegroundService; on older versions it
        // calls startService.
        ContextCompat.startForegroundService(context, new Intent(context, MyService.class));
    }
}
