/*
 * Shows stored alarms and creates new ones. onCreateView reads the time-format preference once,
 * wires the add button to a TimePickerDialog and fills the list. A picked time goes to addAlarm,
 * which inserts a database row and schedules an exact wakeup broadcast carrying that row's ID. It
 * then rebuilds the list from the database, which is the list's only source.
 */
package com.app.todolist.lazyalarm.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TimePicker;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.utils.DBHelper;
import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;
import com.app.todolist.utils.Constant_Values;
import com.app.todolist.utils.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Lists the saved alarms in the chosen time format and adds one through a time picker.
 */
public class Fragment_Alarms extends Fragment implements Constant_Values {
    ListView listView;
    DBHelper dbHelper;
    boolean is24Hour;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarms, container, false);
        dbHelper = new DBHelper(getActivity());
        // Only the exact value "24" selects 24-hour display and picker; any other stored value
        // gives 12-hour. A missing preference defaults to 24-hour.
        is24Hour = getActivity().getSharedPreferences(SHAREDPREFERENCES, Context.MODE_PRIVATE).getString(PREF_TIME_FORMAT, "24").equals("24");
        listView = view.findViewById(R.id.listViewAlarms);
        view.findViewById(R.id.buttonAddAlarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        addAlarm(hour, minute);
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), is24Hour).show();
            }
        });
        fillList();
        return view;
    }

    private void fillList() {
        List<CharSequence> times = new ArrayList<>();
        Cursor cursor = dbHelper.getAllAlarms();
        while (cursor.moveToNext()) {
            // Times are stored zero-padded as "HH:mm", so the query's text sort is also
            // chronological: "09:05" comes before "18:30".
            String time = cursor.getString(cursor.getColumnIndex("Alarm_Time"));
            // Conversion applies only to the displayed text; stored values stay in 24-hour form.
            times.add(is24Hour ? time : utils.change24To12Hour(time));
        }
        // The cursor can be closed here because the adapter receives only the copied strings.
        cursor.close();
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, times));
    }

    /**
     * Stores the alarm with full volume and the chosen ringtone, and schedules MyBroadcastReceiver
     * at the next occurrence of that time.
     */
    private void addAlarm(int hour, int minute) {
        // The ringtone path comes from the separate "musicfile" preferences file, or "" when none
        // is stored.
        String musicPath = getActivity().getSharedPreferences("musicfile", Context.MODE_PRIVATE).getString("musicfile", "");
        // Locale.ENGLISH keeps ASCII digits and two-digit padding. For example, 7 and 5 become
        // "07:05", the form the list sorts on.
        String time = String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
        // insert returns the new row ID. It is kept as a string because it travels as a string
        // extra; "100" is stored as the volume.
        String alarmID = String.valueOf(dbHelper.insertAlarm(time, "100", musicPath));

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time that is not strictly after now moves to tomorrow. Picking 06:00 at 08:15
        // schedules 06:00 the next day. Picking 08:15 at 08:15:30 also goes to tomorrow, because
        // seconds were zeroed.
        if (!calendar.after(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(getActivity(), MyBroadcastReceiver.class);
        intent.putExtra(PREF_ALARM_ID, alarmID);
        // The row ID doubles as the request code, so each alarm gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras if a code is reused.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), Integer.parseInt(alarmID), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time even while the device sleeps. setExact asks for no
        // batching, and the alarm fires once.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        // The list is rebuilt so the new row appears in its sorted place.
        fillList();
    }
}
