/*
 * Exercises MainActivityDrawer under Robolectric: saved colour, permission order, the background
 * alert, spoken time, bottom bar and drawer, the colour and time-format dialogs, outside links,
 * the timer and the stopwatch. Each test may seed shared preferences, then launches through
 * launch(), clicks views and checks views, toasts, dialogs and started intents. Robolectric gives
 * each test a fresh application, so preferences start empty. Time moves only when a helper
 * advances the paused main looper's clock.
 */
package com.app.todolist.lazyalarm.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alarm.tm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. Tests seed this file before launch and read it back after the
        // activity writes to it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0);
    }

    private static int color(int id) {
        // Resolves a colour resource to its ARGB int, the form that theme data and ColorDrawable
        // report.
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    private static void idle(int seconds) {
        // idleFor moves the looper clock forward and runs every task due in that span. With 0
        // seconds it runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the drawer's slide run, as drawn frames would. */
    private static void slide(DrawerLayout drawer) {
        // Twenty 50 ms steps give one second of slide. computeScroll is called by hand because
        // nothing draws the drawer here, and each call moves the drawer along its drag animation.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        // Runs anything the final slide step posted.
        idle(0);
    }

    private static MainActivityDrawer launch(Intent intent) {
        // setup carries the activity through create, start, resume and visible. A null intent
        // makes Robolectric supply a default launch intent.
        MainActivityDrawer activity = Robolectric.buildActivity(MainActivityDrawer.class, intent).setup().get();
        // One second of looper time lets work the activity posts at start run before assertions.
        idle(1);
        return activity;
    }

    private static MainActivityDrawer launch() {
        return launch(null);
    }

    private static void assertStartedInColour(MainActivityDrawer activity, int colorId) {
        TypedValue primary = new TypedValue();
        // Resolving with resolveRefs true puts the final colour value in data.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(color(colorId), primary.data);
        // The bar and the drawer header must match the theme colour too, not just the theme
        // attribute.
        assertEquals(color(colorId), ((ColorDrawable) activity.findViewById(R.id.layMainBar).getBackground()).getColor());
        assertEquals(color(colorId), ((ColorDrawable) activity.findViewById(R.id.layDrawerHeader).getBackground()).getColor());
    }

    @Test
    public void startsInTheSavedColourWithThreeFixedPagesAndRingtoneDefaults() {
        // Seeds app number 5 and its colour before launch, so the activity must start in that
        // theme.
        prefs().edit().putInt("pref_selected_app_number", 5).putInt("pref_selected_app_color", color(R.color.colorPrimary5)).apply();
        MainActivityDrawer activity = launch();
        assertStartedInColour(activity, R.color.colorPrimary5);
        assertTrue(activity.getSupportActionBar() != null);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // An ACTION_DOWN at (10, 10) is refused, so the pager cannot be swiped.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // On start the activity writes this default ringtone value to the "musicfile" preferences.
        assertEquals("R.raw.iphone", activity.getSharedPreferences("musicfile", 0).getString("musicfile", ""));
    }

    /** Delivers the user's answer the way the system does. */
    private static void answerPermission(MainActivityDrawer activity, int requestCode, String permission, int result) {
        // The extras mirror the result intent the platform's permission dialog returns. The
        // "@android:requestPermissions:" key routes it to the activity's permission-result
        // callback.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, answer);
    }

    @Test
    public void asksForStorageThenCameraAndADenialClosesTheScreen() {
        MainActivityDrawer activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        // Storage is requested first, with code 111; granting it leads to the camera request with
        // code 112.
        assertEquals(111, shadow.getLastRequestedPermission().requestCode);
        answerPermission(activity, 111, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        assertEquals(112, shadow.getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());
        // Denying the camera shows a toast and finishes the activity.
        answerPermission(activity, 112, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundAlertShowsAtEveryStartUntilNeverShowIsPressed() {
        launch();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button dismisses the alert only for this start.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // A fresh launch creates and shows a new alert.
        launch();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        // The negative button is the never-show choice.
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        launch();
        // No new dialog was created, so the latest one is still the second alert.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void speaksTheTimeInTheSavedFormatOnceEnglishIsReady() {
        // Seeding "12" should make the spoken time use AM/PM.
        prefs().edit().putString("pref_time_format", "12").apply();
        launch();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // With no language registered as available, initialising successfully still speaks
        // nothing.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNull(tts.getLastSpokenText());
        // Once US English is available, a second init speaks the time.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Expects text like "Its 07:05 PM"; the spoken text itself is the failure message.
        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().matches("Its \\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void bottomBarSwitchesPagesAndDrawerAndBackClosesTheDrawerFirst() {
        MainActivityDrawer activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        int[] tabs = {R.id.layAlarm, R.id.layTimer, R.id.layStopWatch};
        int[] labels = {R.id.textViewAlarm, R.id.textViewTimer, R.id.textViewStopWatch};
        int[] icons = {R.id.imageViewAlarm, R.id.imageViewTimer, R.id.imageViewStopWatch};
        int[] yellowIcons = {R.drawable.ic_alarm_yellow, R.drawable.ic_timer_yellow, R.drawable.ic_stop_watch_yellow};
        // The order 1, 2, 0 starts away from page 0 and ends on it, so every tab is selected once
        // and deselected at least once.
        for (int page : new int[]{1, 2, 0}) {
            activity.findViewById(tabs[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                // The selected tab's label must be yellow and the others white.
                assertEquals(color(i == page ? R.color.colorYellow : R.color.colorWhite), ((TextView) activity.findViewById(labels[i])).getCurrentTextColor());
                // Only the selected tab's icon background must come from its yellow drawable.
                assertEquals(i == page, shadowOf(activity.findViewById(icons[i]).getBackground()).getCreatedFromResId() == yellowIcons[i]);
            }
        }
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.layDrawer).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open closes the drawer and leaves the activity running.
        activity.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // The home item finishes the activity.
        activity.findViewById(R.id.layHome).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void colourGridMarksTheSavedColourAndAPickRestartsInIt() {
        MainActivityDrawer activity = launch();
        activity.findViewById(R.id.layAppColor).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewAppColor);
        ListAdapter adapter = grid.getAdapter();
        // With no colour saved, only position 0 shows the check mark among the 24 colours.
        assertEquals(24, adapter.getCount());
        for (int i = 0; i < 24; i++) {
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, adapter.getView(i, null, grid).findViewById(R.id.ImageViewColor1).getVisibility());
        }
        // Picking position 7 saves its dark colour and restarts the activity.
        adapter.getView(7, null, grid).performClick();
        assertEquals(color(R.color.colorPrimaryDark7), prefs().getInt("pref_selected_app_color_dark", 0));
        assertTrue(activity.isFinishing());
        // Launching the captured restart intent must produce colour 7 throughout.
        assertStartedInColour(launch(shadowOf(activity).getNextStartedActivity()), R.color.colorPrimary7);
    }

    @Test
    public void timeFormatDialogSavesOnOkAndRestartsButCancelLeavesIt() {
        MainActivityDrawer activity = launch();
        activity.findViewById(R.id.layTimeFormat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio12Hour).performClick();
        // Cancel discards the radio choice without restarting.
        dialog.findViewById(R.id.buttonCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The label still shows the default 24-hour format.
        assertEquals("Time format 24 Hours", ((TextView) activity.findViewById(R.id.textViewTimeFormat)).getText().toString());
        activity.findViewById(R.id.layTimeFormat).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio12Hour).performClick();
        // OK saves the choice and restarts, and the new instance reads it back.
        dialog.findViewById(R.id.buttonOk).performClick();
        assertTrue(activity.isFinishing());
        MainActivityDrawer restarted = launch(shadowOf(activity).getNextStartedActivity());
        assertEquals("Time format 12 Hours", ((TextView) restarted.findViewById(R.id.textViewTimeFormat)).getText().toString());
    }

    @Test
    public void aboutDialogClosesOnItsTextView2() {
        MainActivityDrawer activity = launch();
        activity.findViewById(R.id.layAbout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking textView2 dismisses the about dialog.
        dialog.findViewById(R.id.textView2).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareRateAndMoreAppsOpenTheStoreOrElseTheWeb() {
        MainActivityDrawer activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.layShare).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        // Share wraps its text in a chooser, so the text sits in the inner EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Downlaod Alarm Clock - It is useful to remember your daily tasks. download link: https://play.google.com/store/apps/details?id=com.alarm.tm",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.layRate).performClick();
        assertEquals("market://details?id=com.alarm.tm", shadow.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.layMore).performClick();
        assertEquals("market://search?q=pub:ExampleApps", shadow.getNextStartedActivity().getDataString());

        // From here startActivity throws when nothing resolves an intent. Nothing handles the
        // market URIs, so the activity falls back to these web pages, registered below as
        // resolvable.
        shadowOf(activity.getApplication()).checkActivities(true);
        String[] webPages = {"https://play.google.com/store/apps/details?id=com.alarm.tm", "http://play.google.com/store/apps/developer?id=ExampleApps"};
        for (String page : webPages) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }
        activity.findViewById(R.id.layRate).performClick();
        assertEquals(webPages[0], shadow.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.layMore).performClick();
        assertEquals(webPages[1], shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void websiteItemShowsTheLinkInAWebView() {
        MainActivityDrawer activity = launch();
        activity.findViewById(R.id.layWebsite).performClick();
        // The website screen is built from the exact intent the drawer item started.
        Activity_Website website = Robolectric.buildActivity(Activity_Website.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Activity_Website's content view is the WebView itself, so it is the first child of
        // android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) website.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://links.example/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void timerCountsDownEnteredMinutesStopsAndEnds() {
        MainActivityDrawer activity = launch();
        activity.findViewById(R.id.layTimer).performClick();
        EditText minutes = activity.findViewById(R.id.editTextMinutes);
        TextView left = activity.findViewById(R.id.textViewTimeLeft);
        View start = activity.findViewById(R.id.buttonTimerStart);
        // An empty field only shows the toast; no timer starts.
        start.performClick();
        assertEquals("Enter the minutes", ShadowToast.getTextOfLatestToast());
        minutes.setText("2");
        start.performClick();
        // The first tick runs at start: 120000 ms left shows 02:00.
        idle(0);
        assertEquals("02:00", left.getText().toString());
        // After 30 s, 90000 ms are left, shown as 01:30.
        idle(30);
        assertEquals("01:30", left.getText().toString());
        activity.findViewById(R.id.buttonTimerStop).performClick();
        // Once stopped, another 60 s changes nothing on screen.
        idle(60);
        assertEquals("01:30", left.getText().toString());
        minutes.setText("1");
        // Starting a 1-minute timer replaces the text. After 59 s about one second remains, shown
        // as 00:01, and one more second reaches onFinish.
        start.performClick();
        idle(59);
        assertEquals("00:01", left.getText().toString());
        idle(1);
        assertEquals("00:00", left.getText().toString());
        assertEquals("Time is up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a window that is shown: the chronometer ticks only then
    public void stopwatchStartsStopsGoesOnAndResets() {
        MainActivityDrawer activity = launch();
        activity.findViewById(R.id.layStopWatch).performClick();
        Chronometer chronometer = activity.findViewById(R.id.chronometer);
        activity.findViewById(R.id.buttonStopWatchStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500)); // each tick comes a second after the last one
        // 5.5 s of looper time holds five one-second ticks, so the display reads 00:05.
        assertEquals("00:05", chronometer.getText().toString());
        activity.findViewById(R.id.buttonStopWatchStop).performClick();
        idle(5);
        // While stopped, 5 more seconds leave the display at 00:05.
        assertEquals("00:05", chronometer.getText().toString());
        activity.findViewById(R.id.buttonStopWatchStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The restart resumes from 5 s, so 2.5 s more shows 00:07.
        assertEquals("00:07", chronometer.getText().toString());
        activity.findViewById(R.id.buttonStopWatchReset).performClick();
        // Reset moves the base to now, which updates the text to 00:00 at once.
        assertEquals("00:00", chronometer.getText().toString());
    }
}
