/*
 * Holds the shared-preferences file name and the key strings stored in it; classes pick these up
 * by implementing the interface.
 */
package com.app.todolist.utils;

public interface Constant_Values {

    /**
     * MyService reads the selected alarm's ID under this key.
     */
    String PREF_ALARM_ID = "pref_alarm_id";
    String SHAREDPREFERENCES = "preferences";
    String PREF_SELECTED_APP_NUMBER = "pref_selected_app_number";
    String PREF_SELECTED_APP_COLOR = "pref_selected_app_color";
    String PREF_SELECTED_APP_COLOR_DARK = "pref_selected_app_color_dark";
    String PREF_TIME_FORMAT = "pref_time_format";
    String PREF_ALERT_DIALOG_MAIN_SCREEN = "pref_alert_dialog_main_screen";

    String PREF_EQUATION = "pref_equation";
    String PREF_ANSWER = "pref_answer";
}
