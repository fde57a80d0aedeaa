package com.jalnenor.app.util;

import com.jalnenor.app.entity.DateInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The day cells of one month of a year, in whole weeks starting on Sunday.
 */
public class CalendarDates {
    private final int year;

    public CalendarDates(int year) {
        this.year = year;
    }

    /**
     * month is 0-11. The first week is filled with the last days of the month before and the
     * last week with the first days of the month after, so the list size is a multiple of 7; for
     * example, a 31-day month starting on a Saturday gives 6 weeks, 42 cells.
     */
    public List<DateInfo> getDates(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int cells = leading + calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        cells = (cells + 6) / 7 * 7;
        calendar.add(Calendar.DAY_OF_MONTH, -leading);

        List<DateInfo> dates = new ArrayList<>();
        for (int i = 0; i < cells; i++) {
            DateInfo date = new DateInfo();
            date.year = calendar.get(Calendar.YEAR);
            date.month = calendar.get(Calendar.MONTH);
            date.day = calendar.get(Calendar.DAY_OF_MONTH);
            date.isCurrentMonth = date.month == month;
            dates.add(date);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }
}
