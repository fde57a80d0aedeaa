package com.jalnenor.app.entity;

/**
 * One day cell of the repayment calendar. month is 0-based like Calendar.MONTH; isCurrentMonth is
 * false for the days of the month before and after that fill the first and last week.
 */
public class DateInfo {
    public int year;
    public int month;
    public int day;
    public boolean isCurrentMonth;
}
