/*
 * Robolectric tests that drive the alarm app through its screens and helpers: adding alarms in the
 * main activity, the receiver and service that ring them, the equation screen that stops the
 * ringing, the smart-off screen that clears snoozes, and the 12-hour formatters. The fields share
 * the app's own shared preferences and a shadowed alarm manager, so tests can read what the app
 * code stored and scheduled without any alarm firing. Work the app posts to the main looper runs
 * only when a test idles the looper.
 */
package com.app.todolist.lazyalarm.utils;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.activity.ActivityEq;
import com.app.todolist.lazyalarm.activity.ActivitySmartOff;
import com.app.todolist.lazyalarm.activity.MainActivityDrawer;
import com.app.todolist.utils.Constant_Values;
import com.app.todolist.utils.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest implements Constant_Values {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file the app code uses, which the checks on PREF_ALARM_ID,
     * PREF_ANSWER and PREF_TIME_FORMAT depend on.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(SHAREDPREFERENCES, 0);
    private final ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due within
     * that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each adapter item must be a CharSequence. toString drops any spans, so the checks compare
     * only the visible text of formatted times.
     */
    private static List<CharSequence> listedTimes(MainActivityDrawer activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listViewAlarms)).getAdapter();
        List<CharSequence> times = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            times.add(((CharSequence) adapter.getItem(i)).toString());
        }
        return times;
    }

    /**
     * Assumes that clicking the add button shows a TimePickerDialog as the newest dialog.
     */
    private static TimePickerDialog openTimePicker(MainActivityDrawer activity) {
        activity.findViewById(R.id.buttonAddAlarm).performClick();
        return (TimePickerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void addedAlarmsAreListedInTheChosenFormatStoredAndScheduled() {
        MainActivityDrawer activity = Robolectric.setupActivity(MainActivityDrawer.class);
        // Alarms are added in this order, so IDs follow it: 07:05 gets "1" and 14:30 gets "2", as
        // the database and broadcast checks below expect.
        for (int[] time : new int[][]{{7, 5}, {14, 30}}) {
            TimePickerDialog picker = openTimePicker(activity);
            picker.updateTime(time[0], time[1]);
            picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        }
        // Cancelling the picker must not add a third entry to the list.
        openTimePicker(activity).cancel();
        assertEquals(Arrays.asList("07:05", "14:30"), listedTimes(activity));

        // Alarms stored without a chosen volume or sound are expected to hold 100 and the text
        // "R.raw.iphone".
        Cursor alarm = new DBHelper(app).getAlarmDataFromID("2");
        assertTrue(alarm.moveToFirst());
        assertEquals("14:30", alarm.getString(alarm.getColumnIndex("Alarm_Time")));
        assertEquals(100, Integer.parseInt(alarm.getString(alarm.getColumnIndex("Alarm_Volume"))));
        assertEquals("R.raw.iphone", alarm.getString(alarm.getColumnIndex("Alarm_Music_Path")));

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarmManager.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        for (ShadowAlarmManager.ScheduledAlarm next : scheduled) {
            Intent broadcast = shadowOf(next.operation).getSavedIntent();
            assertEquals(MyBroadcastReceiver.class.getName(), broadcast.getComponent().getClassName());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(next.triggerAtTime);
            String id = broadcast.getStringExtra(PREF_ALARM_ID);
            // The broadcast's ID picks the expected time, and the trigger is formatted to HH:mm to
            // compare it.
            assertEquals(id.equals("1") ? "07:05" : "14:30", new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(at.getTime()).substring(0, 5));
            // The next run must fall within 24 hours. For example, at 10:00 the 07:05 alarm goes
            // to tomorrow and 14:30 stays today.
            assertTrue(next.triggerAtTime > System.currentTimeMillis() && next.triggerAtTime <= System.currentTimeMillis() + 86400000L);
        }

        prefs.edit().putString(PREF_TIME_FORMAT, "12").apply();
        // The list is only re-rendered with the new format after the activity is recreated, for
        // example 14:30 becomes 02:30PM.
        activity = Robolectric.setupActivity(MainActivityDrawer.class);
        assertEquals(Arrays.asList("07:05AM", "02:30PM"), listedTimes(activity));
    }

    @Test
    public void broadcastStartsTheServiceWhichRingsTheAlarmsSoundInTheForeground() throws Exception {
        // Every data source gets default media info so prepare succeeds. Raw-resource descriptors
        // are mapped to "offset N" so different resources can be told apart by their start offset.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        DBHelper db = new DBHelper(app);
        String rawAlarm = String.valueOf(db.insertAlarm("07:05", "100", "R.raw.iphone"));
        String fileAlarm = String.valueOf(db.insertAlarm("07:10", "100", "/sdcard/ring.mp3"));
        String goneAlarm = String.valueOf(db.insertAlarm("07:15", "100", "/sdcard/gone.mp3"));
        // setDataSource on this path throws, so this alarm should fall back to the alarmbeep
        // sound.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/gone.mp3"), new IOException("deleted"));
        String beep = "offset " + app.getResources().openRawResourceFd(R.raw.alarmbeep).getStartOffset();
        // Each row holds an alarm ID and the data source the service should play. ID "99" has no
        // database row and also falls back to the beep.
        String[][] cases = {
                {rawAlarm, "offset " + app.getResources().openRawResourceFd(R.raw.iphone).getStartOffset()},
                {fileAlarm, "/sdcard/ring.mp3"},
                {goneAlarm, beep},
                {"99", beep}};
        // One service instance is reused, so each startCommand lands on a service that may already
        // hold a player from the previous case.
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create();
        MediaPlayer earlier = null;
        for (String[] ring : cases) {
            new MyBroadcastReceiver().onReceive(app, new Intent().putExtra(PREF_ALARM_ID, ring[0]));
            // The receiver must store the ringing alarm's ID in preferences before starting the
            // service, because the service reads it from there.
            assertEquals(ring[0], prefs.getString(PREF_ALARM_ID, ""));
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(MyService.class.getName(), started.getComponent().getClassName());

            MyService service = controller.startCommand(0, 1).get();
            if (earlier != null) {
                // Starting again must release the previous player and leave it in END state before
                // a new one plays.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
            }
            earlier = service.mMediaPlayer;
            ShadowMediaPlayer player = shadowOf(service.mMediaPlayer);
            assertEquals(DataSource.toDataSource(ring[1]), player.getDataSource());
            // Playback is checked only after three seconds of posted looper work have run.
            idle(3000);
            assertTrue(service.mMediaPlayer.isPlaying());
            Notification notification = shadowOf(service).getLastForegroundNotification();
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            // Tapping the foreground notification opens the equation screen.
            assertEquals(ActivityEq.class.getName(), opens.getComponent().getClassName());
        }
        controller.destroy();
        // Destroying the service releases the last player as well.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
    }

    @Test
    public void equationStaysUntilSolvedAndOnlyTheRightAnswerStopsTheRinging() {
        ActivityEq eq = Robolectric.setupActivity(ActivityEq.class);
        String equation = ((TextView) eq.findViewById(R.id.textViewEquation)).getText().toString();
        String[] terms = equation.split(" ");
        // The equation text is read as space-separated terms, and the first and third are added.
        // For "4 + 8", the answer is "12".
        String answer = String.valueOf(Integer.parseInt(terms[0]) + Integer.parseInt(terms[2]));
        assertEquals(answer, prefs.getString(PREF_ANSWER, ""));
        // Recreating the activity must show the same equation, since it is kept in preferences
        // until it is solved.
        eq = Robolectric.setupActivity(ActivityEq.class);
        assertEquals(equation, ((TextView) eq.findViewById(R.id.textViewEquation)).getText().toString());

        EditText answerBox = eq.findViewById(R.id.editTextAnswer);
        // The stop control is taken by position, as the third child of the answer box's parent.
        View stop = ((ViewGroup) answerBox.getParent()).getChildAt(2);
        stop.performClick();
        assertEquals("Enter the answer", ShadowToast.getTextOfLatestToast());
        // Appending a digit gives a wrong answer, for example "12" becomes "121".
        answerBox.setText(answer + "1");
        stop.performClick();
        assertEquals("Wrong answer, try again", ShadowToast.getTextOfLatestToast());
        assertFalse(eq.isFinishing());
        // No wrong or empty answer may stop the service.
        assertNull(shadowOf(app).getNextStoppedService());

        answerBox.setText(answer);
        stop.performClick();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A correct answer clears both stored keys, so the next alarm gets a fresh equation.
        assertFalse(prefs.contains(PREF_EQUATION) || prefs.contains(PREF_ANSWER));
        assertTrue(eq.isFinishing());
    }

    @Test
    public void smartOffDeletesTheSnoozeOfThisMinuteOrTheOneBeforeAndCancelsItsBroadcast() throws Exception {
        // Waits until 55 seconds or less have passed in the current minute, so the minute does not
        // roll over during the test. At 07:05:57 it waits until 07:06:00.
        while (System.currentTimeMillis() % 60000 > 55000) {
            Thread.sleep(200); // not at the edge of a minute
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        Calendar now = Calendar.getInstance();
        String thisMinute = format.format(now.getTime());
        now.add(Calendar.MINUTE, -1);
        String minuteBefore = format.format(now.getTime());
        DBHelper db = new DBHelper(app);
        // Alarm 7 is snoozed at this minute and alarm 8 at the minute before.
        db.getWritableDatabase().execSQL("INSERT INTO Snooze (Snooze_Time, Alarm_ID) VALUES (?, '7'), (?, '8')", new Object[]{thisMinute, minuteBefore});
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Each request code is 10000 plus the snoozed alarm ID. Each smart-off visit is expected
        // to remove one of these from the scheduled alarms.
        for (int requestCode : new int[]{10007, 10008}) {
            manager.set(AlarmManager.RTC_WAKEUP, 0, PendingIntent.getBroadcast(app, requestCode, new Intent(app, MyBroadcastReceiver.class), 0));
        }

        // The first visit removes this minute's snooze (alarm 7) and leaves alarm 8. The second
        // visit falls back to the minute before and removes alarm 8, leaving "".
        String[] remaining = {"8", ""};
        for (String left : remaining) {
            assertTrue(Robolectric.setupActivity(ActivitySmartOff.class).isFinishing());
            assertEquals("Good Morning....Thank You....", ShadowToast.getTextOfLatestToast());
            assertEquals("", db.getAlarmIDFromSnoozeTime(thisMinute));
            assertEquals(left, db.getAlarmIDFromSnoozeTime(minuteBefore));
            // One scheduled broadcast should remain after the first visit and none after the
            // second.
            assertEquals(left.equals("") ? 0 : 1, alarmManager.getScheduledAlarms().size());
        }
        // With no snooze left in either minute, the screen still finishes.
        assertTrue(Robolectric.setupActivity(ActivitySmartOff.class).isFinishing());
    }

    @Test
    public void change24To12HourShrinksTheSuffixAndGivesEmptyForAnUnparseableTime() {
        // The hour 14 maps to 02 with a PM suffix.
        SpannableString time = utils.change24To12Hour("14:30");
        assertEquals("02:30PM", time.toString());
        RelativeSizeSpan suffix = time.getSpans(0, time.length(), RelativeSizeSpan.class)[0];
        // The suffix span starts at index 5, right after "02:30", and scales the suffix to 0.4 of
        // its size.
        assertEquals(5, time.getSpanStart(suffix));
        assertEquals(0.4f, suffix.getSizeChange(), 0);
        // The second formatter maps hour 00 to 12 AM and scales its suffix to 0.6 instead.
        time = utils.change24To12Hour2("00:05");
        assertEquals("12:05AM", time.toString());
        assertEquals(0.6f, time.getSpans(5, 7, RelativeSizeSpan.class)[0].getSizeChange(), 0);
        // Input that does not parse as a time gives an empty result from both formatters instead
        // of throwing.
        assertEquals("", utils.change24To12Hour("later").toString());
        assertEquals("", utils.change24To12Hour2("later").toString());
    }
}
