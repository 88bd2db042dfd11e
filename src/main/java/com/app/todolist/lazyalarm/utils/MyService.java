/*
 * Plays the chosen alarm's sound from a foreground service. Each start reads the alarm ID from
 * shared preferences and loads that alarm's row through DBHelper to find the sound path. It then
 * builds a looping MediaPlayer on the alarm stream, falling back to the bundled beep, and
 * schedules playback after a delay. It also posts an ongoing notification that opens ActivityEq.
 * The player and handler are shared with onDestroy, which cancels the pending start and releases
 * the player; no other code here stops the sound.
 */
package com.app.todolist.lazyalarm.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.activity.ActivityEq;
import com.app.todolist.utils.Constant_Values;

import java.io.IOException;

public class MyService extends Service implements Constant_Values {

    private static final int NOTIFY_ID = 1;
    private static final String TAG = "MyService";
    /**
     * These fields keep their values across starts, so if a later start finds no alarm row, path
     * still holds the previous alarm's sound.
     */
    String path, alarm_time;
    int volume;
    /**
     * Null until the first start; each start replaces it.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Created as the service is constructed on the main thread, so the delayed start below runs on
     * the main looper.
     */
    Handler handler = new Handler();

    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");

    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        DBHelper dbHelper = new DBHelper(getApplicationContext());
        SharedPreferences shared_preference_setting = getSharedPreferences(SHAREDPREFERENCES, Context.MODE_PRIVATE);
        // The empty default means no alarm is selected; the lookup is skipped and path stays null,
        // so the bundled beep plays.
        String alarmID = shared_preference_setting.getString(PREF_ALARM_ID, "");

        if (!alarmID.equals("")) {
            Cursor cAlarm = dbHelper.getAlarmDataFromID(alarmID);
            if (cAlarm != null && cAlarm.moveToFirst()) {
                alarm_time = cAlarm.getString(cAlarm.getColumnIndex("Alarm_Time"));

                // The volume is stored as text and parsed here; a non-numeric value throws
                // NumberFormatException, which nothing here catches.
                volume = Integer.parseInt(cAlarm.getString(cAlarm.getColumnIndex("Alarm_Volume")));

                path = cAlarm.getString(cAlarm.getColumnIndex("Alarm_Music_Path"));
            }
            cAlarm.close();
        }
        dbHelper.close();

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int userSelectedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        int maxVolumeOfStream = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // This raises the alarm stream to its maximum without a feedback sound or vibration.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolumeOfStream, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        // The music stream gets the alarm stream's earlier level; for example, with the alarm at 5
        // of 7, the alarm becomes 7 and music becomes 5.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, userSelectedVolume, AudioManager.FLAG_PLAY_SOUND);

        // A start while already ringing replaces the player, so the earlier one is released.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);

        // This stays false if any caught exception interrupts setup, and that sends control to the
        // beep fallback below.
        boolean prepared = false;
        try {
            if (path == null) {
                path = "R.raw.alarmbeep";
            }
            // Three path forms are handled: a content URI, a "R.raw.<name>" resource reference,
            // and anything else, which is taken as a file path.
            if (path.startsWith("content")) {
                mMediaPlayer.setDataSource(getApplicationContext(), Uri.parse(path));
            } else if (path.startsWith("R.raw")) {
                // For example, "R.raw.alarmbeep" becomes "alarmbeep", which is then looked up by
                // name among the raw resources.
                String filename = path.replace("R.raw.", "");
                int rawSoundID = getResources().getIdentifier(filename, "raw", getPackageName());
                AssetFileDescriptor assetFileDescriptor = getResources().openRawResourceFd(rawSoundID);
                mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
            } else {
                mMediaPlayer.setDataSource(path);
            }
            mMediaPlayer.setLooping(true);
            // prepare is synchronous, so the player is ready before the delayed start fires.
            mMediaPlayer.prepare();
            prepared = true;

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // A saved sound that can't be played, e.g. a deleted file, gives way to the bundled beep.
        if (!prepared) {
            try {
                // After a failed setup, reset puts the player back in the idle state so that
                // setDataSource is allowed again.
                mMediaPlayer.reset();
                AssetFileDescriptor beep = getResources().openRawResourceFd(R.raw.alarmbeep);
                mMediaPlayer.setDataSource(beep.getFileDescriptor(), beep.getStartOffset(), beep.getLength());
                beep.close();
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Playback starts 3000 ms later on this thread's looper and keeps looping until onDestroy
        // releases the player.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMediaPlayer.start();
            }
        }, 3000);

        Intent intent1 = new Intent(this, ActivityEq.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT makes each start reuse the request-code-0 PendingIntent and update
        // it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            String CHANNEL_ID = getNotificationChannel(notificationManager);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setOngoing(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentIntent(pendingIntent)
                    .build();
            // Every start uses the same NOTIFY_ID, so a repeated start updates the one
            // notification instead of adding another.
            startForeground(NOTIFY_ID, notification);
        }

        Log.d(TAG, "onStart");

        // START_STICKY lets the system recreate the service after it is killed; the intent is not
        // read, so a restart works from the stored preference.
        return START_STICKY;
    }

    /**
     * This registers the fixed channel ID "channelid" on every call and returns it for the
     * notification builder.
     */
    private String getNotificationChannel(NotificationManager notificationManager) {
        String channelId = "channelid";
        String channelName = getResources().getString(R.string.app_name);
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel);
        return channelId;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Dropping the pending start stops a destroy within the 3000 ms delay from calling start
        // on a released player.
        handler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }

    }
}
