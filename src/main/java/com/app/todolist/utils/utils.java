/*
 * Turns "HH:mm" times into 12-hour SpannableStrings with a smaller AM/PM suffix; the two methods
 * differ only in the scale of the span.
 */
package com.app.todolist.utils;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class utils {

    // Converts "HH:mm" to "hh:mmaa", shrinking the AM/PM suffix to 40%
    public static SpannableString change24To12Hour(String time){

        SpannableString spanString ;
        // Locale.ENGLISH keeps the AM/PM marker at two letters, and "hh" always gives two digits,
        // so the suffix always sits at indices 5 to 7.
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mmaa", Locale.ENGLISH);
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

        Date date;
        try {
            // The default parser is lenient, so "25:00" rolls over and displays as "01:00AM"
            // instead of failing.
            date = parseFormat.parse(time);
            spanString = new SpannableString(displayFormat.format(date));
            // For example, "14:05" formats to "02:05PM", and the span covers "PM" at 40% of the
            // text size.
            spanString.setSpan(new RelativeSizeSpan(0.4f), 5,7, 0);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input, such as "" or "abc", gives an empty string rather than null.
            spanString = new SpannableString("");
        }

        return spanString;
    }

    // Converts "HH:mm" to "hh:mmaa", shrinking the AM/PM suffix to 60%
    public static SpannableString change24To12Hour2(String time){

        SpannableString spanString ;
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mmaa", Locale.ENGLISH);
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

        Date date;
        try {
            date = parseFormat.parse(time);
            spanString = new SpannableString(displayFormat.format(date));
            // The span is the same as in change24To12Hour, but at 60%; "09:30" becomes "09:30AM"
            // with "AM" shrunk.
            spanString.setSpan(new RelativeSizeSpan(0.6f), 5,7, 0);
        } catch (ParseException e) {
            e.printStackTrace();
            spanString = new SpannableString("");
        }

        return spanString;
    }
}
