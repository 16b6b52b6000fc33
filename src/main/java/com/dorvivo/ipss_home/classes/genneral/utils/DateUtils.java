/*
 * Formats the current time and day offsets with SimpleDateFormat, and compares two date strings. A
 * new formatter is made on every call, so no formatter object is shared between threads.
 * Comparison goes through parse. parse tries PATTERNS in order and accepts a text only when one
 * pattern accounts for all of it.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and compares the dates the forms show: "yyyy-MM-dd" days and "yyyy-MM-dd HH:mm" times.
 */
public class DateUtils {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Today formatted with the given pattern.
     */
    public static String getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * The day the given number of months from today, as "yyyy-MM-dd".
     */
    public static String getMon(int months) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day to the length of the target month, so on 31 January
        // getMon(1) gives the last day of February.
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDateDetailHHmmss(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * True when first is later than second; equal times give false. Each may be a day or a time
     * to the minute or second; text that is neither gives false.
     */
    public static boolean isDateBigger(String first, String second) {
        Date d1 = parse(first);
        Date d2 = parse(second);
        if (d1 == null || d2 == null) {
            return false;
        }
        return d1.after(d2);
    }

    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient parsing rejects out-of-range fields, such as month 13 or 30 February,
            // instead of rolling them into the next month.
            format.setLenient(false);
            try {
                Date date = format.parse(value);
                // SimpleDateFormat.parse may stop before the end of the text, so the date is
                // formatted back and the lengths compared. "2024-01-05x" reads as a day but
                // formats to 10 characters against 11, so it is rejected. "2024-1-5" formats to 10
                // against 8, so unpadded fields are refused too.
                if (format.format(date).length() == value.length()) {
                    return date;
                }
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
