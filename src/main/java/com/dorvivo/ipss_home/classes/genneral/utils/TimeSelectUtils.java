/*
 * Opens platform date and time dialogs seeded by initial, which parses the text already in the
 * target and otherwise keeps the current moment. showTimePicker chains two dialogs: the time
 * dialog opens only after a date is set, and its callback writes the date and time together.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Lets the user pick a date, or a date and a time, and writes the choice into a TextView:
 * "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss". The pickers open on the value already shown, else on now.
 */
public class TimeSelectUtils {

    /**
     * Each call builds a new instance; the object holds no state.
     */
    public static TimeSelectUtils newInstance() {
        return new TimeSelectUtils();
    }

    /**
     * Picks a date, then a time of day.
     */
    public void showTimePicker(final Context context, final TextView target) {
        // The same calendar seeds both dialogs, so the time dialog opens on the shown time even
        // after a new date is picked.
        final Calendar calendar = initial(target);
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Calendar months count from 0, hence month + 1. Seconds are always
                        // written as 00 because the time dialog has none.
                        target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d:00",
                                year, month + 1, dayOfMonth, hourOfDay, minute));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Picks a date.
     */
    public void showCustomTimePicker(Context context, final TextView target) {
        Calendar calendar = initial(target);
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Same month + 1 shift as above: a December choice arrives as 11 and is written as
                // 12.
                target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private static Calendar initial(TextView target) {
        Calendar calendar = Calendar.getInstance();
        // A null text becomes "", which simply fails the match below.
        String shown = target.getText() == null ? "" : target.getText().toString().trim();
        // Anchored only at the start, so trailing text such as seconds is ignored; the time part
        // is optional.
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:\\s+(\\d{1,2}):(\\d{1,2}))?").matcher(shown);
        if (m.find()) {
            calendar.set(Calendar.YEAR, Integer.parseInt(m.group(1)));
            // Shown months start at 1 and Calendar months at 0, so "12" becomes 11.
            calendar.set(Calendar.MONTH, Integer.parseInt(m.group(2)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(3)));
            // Without a time part, the hour and minute of now are kept.
            if (m.group(4) != null) {
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
                calendar.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
            }
        }
        return calendar;
    }
}
