/*
 * Every setTimeText, showTime and setTime overload ends in toDisplayText, with withYear false
 * unless passed; showDate and isSameDay format or compare whole days through DateUtils.
 */
package com.jalnenor.app.util;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Writes post/message times into views: "刚刚", "N分钟前", "HH:mm" today, "昨天 HH:mm", else the date
 * and time (with the year when withYear or when not this year).
 */
public class TimeUtil {

    public static void setTimeText(String time, TextView view, boolean withYear) {
        view.setText(toDisplayText(time, withYear));
    }

    public static void setTimeText(String time, TextView view) {
        setTimeText(time, view, false);
    }

    public static void showTime(String time, TextView view, boolean withYear) {
        setTimeText(time, view, withYear);
    }

    public static void showTime(String time, TextView view) {
        setTimeText(time, view, false);
    }

    public static void setTime(String time, TextView view, boolean withYear) {
        setTimeText(time, view, withYear);
    }

    /**
     * The day only, "yyyy-MM-dd".
     */
    public static void showDate(String time, TextView view) {
        view.setText(DateUtils.format(time, "yyyy-MM-dd"));
    }

    public static void setDateText(String time, TextView view) {
        showDate(time, view);
    }

    public static boolean isSameDay(String time1, String time2) {
        Date date1 = DateUtils.parse(time1);
        Date date2 = DateUtils.parse(time2);
        return date1 != null && date2 != null
                && DateUtils.format(date1, "yyyyMMdd").equals(DateUtils.format(date2, "yyyyMMdd"));
    }

    static String toDisplayText(String time, boolean withYear) {
        Date date = DateUtils.parse(time);
        if (date == null) {
            // An unparseable string is shown as given, and null as empty.
            return time == null ? "" : time;
        }
        long now = System.currentTimeMillis();
        long ago = now - date.getTime();
        // The ago >= 0 checks send future times past the relative texts to the calendar rules
        // below.
        if (ago >= 0 && ago < 60 * 1000L) {
            return "刚刚";
        }
        if (ago >= 0 && ago < 60 * 60 * 1000L) {
            // Integer division floors: 150 seconds ago is 150000 / 60000 = 2, giving "2分钟前".
            return ago / (60 * 1000L) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        if (isSameDay(day, today)) {
            return DateUtils.format(date, "HH:mm");
        }
        // Read before today moves back a day: on 1 January a 30 December date must compare with
        // the new year, so it keeps its year in the output.
        boolean thisYear = day.get(Calendar.YEAR) == today.get(Calendar.YEAR);
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(day, today)) {
            return "昨天 " + DateUtils.format(date, "HH:mm");
        }
        return DateUtils.format(date, withYear || !thisYear ? "yyyy-MM-dd HH:mm" : "MM-dd HH:mm");
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Year plus day of year identifies one calendar day in the default time zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
