package com.jalnenor.app.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting. Times come as epoch milliseconds (numbers or digit strings) or as
 * "yyyy-MM-dd HH:mm:ss" text (also without seconds or without the time).
 */
public class DateUtils {

    public static final String DATE_PATTERN = "yyyy.MM.dd";

    private static final String[] TEXT_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String format(Date date, String pattern) {
        return format(date.getTime(), pattern);
    }

    /**
     * A time text in pattern; text that is no known time form is returned as it is.
     */
    public static String format(String time, String pattern) {
        Date date = parse(time);
        return date == null ? time : format(date, pattern);
    }

    public static String formatDate(String millisText, String pattern) {
        return format(millisText, pattern);
    }

    public static String formatMillis(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * Today as "yyyy-MM-dd"; with " HH:mm:ss" appended toMillis reads it back.
     */
    public static String getCurrentDate() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /**
     * This month, 1 to 12.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Epoch milliseconds of a time text, 0 when it is no known time form.
     */
    public static long toMillis(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }

    static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        time = time.trim();
        if (TextUtils.isDigitsOnly(time)) {
            return new Date(Long.parseLong(time));
        }
        for (String pattern : TEXT_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(time);
            } catch (Exception e) {
            }
        }
        return null;
    }
}
