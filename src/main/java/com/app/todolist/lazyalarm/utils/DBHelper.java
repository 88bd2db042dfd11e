/*
 * Wraps an SQLite file with two tables. Alarm rows are added by insertAlarm and read all at once
 * or by ID. Snooze rows link a snooze time to an alarm's ID; they are looked up by time and
 * deleted by alarm. Callers own and must close the cursors from getAllAlarms and
 * getAlarmDataFromID, while getAlarmIDFromSnoozeTime closes its own.
 */
package com.app.todolist.lazyalarm.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The alarms ("HH:mm" time, volume, music path) and their snooze times ("HH:mm").
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // onCreate runs only when the file does not exist yet. onUpgrade does nothing, so a higher
        // version number leaves existing tables unchanged.
        super(context, "alarms.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Alarm (ID INTEGER PRIMARY KEY AUTOINCREMENT, Alarm_Time TEXT, Alarm_Volume TEXT, Alarm_Music_Path TEXT)");
        // Alarm_ID is TEXT to match the string IDs passed through intents and preferences.
        db.execSQL("CREATE TABLE Snooze (ID INTEGER PRIMARY KEY AUTOINCREMENT, Snooze_Time TEXT, Alarm_ID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Returns the new alarm's ID. */
    public long insertAlarm(String time, String volume, String musicPath) {
        ContentValues values = new ContentValues();
        values.put("Alarm_Time", time);
        values.put("Alarm_Volume", volume);
        values.put("Alarm_Music_Path", musicPath);
        // Returns the row ID that AUTOINCREMENT assigns; IDs are not reused after deletes.
        return getWritableDatabase().insert("Alarm", null, values);
    }

    public Cursor getAllAlarms() {
        // The text sort is chronological only because times are stored zero-padded as "HH:mm".
        return getReadableDatabase().rawQuery("SELECT * FROM Alarm ORDER BY Alarm_Time", null);
    }

    public Cursor getAlarmDataFromID(String alarmID) {
        // The ID is bound as a query argument rather than placed in the SQL text.
        return getReadableDatabase().rawQuery("SELECT * FROM Alarm WHERE ID = ?", new String[]{alarmID});
    }

    /** Returns the ID of the alarm snoozed to this time, or "" when there is none. */
    public String getAlarmIDFromSnoozeTime(String time) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT Alarm_ID FROM Snooze WHERE Snooze_Time = ?", new String[]{time});
        // When several snooze rows share a time, only the first row returned is used; with no
        // ORDER BY, which one that is is not fixed.
        String alarmID = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return alarmID;
    }

    public void deleteSnoozeAlarmIDWise(String alarmID) {
        // Deletes every snooze row for that alarm; an ID with no rows changes nothing.
        getWritableDatabase().delete("Snooze", "Alarm_ID = ?", new String[]{alarmID});
    }
}
