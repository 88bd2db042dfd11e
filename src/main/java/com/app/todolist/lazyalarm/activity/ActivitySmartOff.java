/*
 * Turns off a snoozed alarm when opened: it looks for a stored snooze row at the current minute,
 * then at the minute before, and finally at the minute after. It deletes that row, cancels the
 * pending snooze broadcast for the same alarm ID, shows a toast and closes.
 */
package com.app.todolist.lazyalarm.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.utils.DBHelper;
import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ActivitySmartOff extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_off);	
		String time = getCurrTimePlusMinutes(0);
		
		DBHelper db = new DBHelper(this);
		String alarmID = db.getAlarmIDFromSnoozeTime(time);
		
		// An empty ID means no snooze row at that minute, so the minute before is tried next, e.g.
		// 07:30 becomes 07:29.
		if(alarmID.equals("")){
			time = getCurrTimePlusMinutes(-1);
		}
		alarmID = db.getAlarmIDFromSnoozeTime(time);
		
		// If the earlier minute also fails, the minute after the current time is tried instead,
		// e.g. 07:31.
		if(alarmID.equals("")){
			time = getCurrTimePlusMinutes(1);
		}
		
		alarmID = db.getAlarmIDFromSnoozeTime(time);
				
		// remove Snooze Row
		db.deleteSnoozeAlarmIDWise(alarmID);
		
		// Remove Next Remaining Snooze
		Intent broadCast = new Intent(this, MyBroadcastReceiver.class);  
        // The request code prefixes the alarm ID with "1000", so ID 5 gives 10005.
        PendingIntent pendingIntent =  PendingIntent.getBroadcast(this, Integer.parseInt("1000"+alarmID), broadCast, 0);        
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);        
        alarmManager.cancel(pendingIntent);
        
        Toast.makeText(this, "Good Morning....Thank You....", Toast.LENGTH_SHORT).show();
        finish();
	}

	/**
	 * Returns the local clock time shifted by min minutes, formatted as 24-hour "HH:mm".
	 */
	private String getCurrTimePlusMinutes(int min) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, min);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		return simpleDateFormat.format(calendar.getTime());
	}
	
	public void Wakeup(View v){
		
	}
}
