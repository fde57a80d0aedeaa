/*
 * Wraps a DatePickerDialog that opens on the current date; when a day is set, it goes to the
 * listener as a Date at local midnight.
 */
package com.jalnenor.app.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker opening on today; the picked day goes to the listener as a Date at midnight.
 */
public class DateSelectDialog {
    private DatePickerDialog dialog;
    private OnSelectDateListener selectDateListener;

    public DateSelectDialog(Activity activity) {
        Calendar today = Calendar.getInstance();
        dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // A day picked while no listener is set is dropped.
                if (selectDateListener != null) {
                    Calendar picked = Calendar.getInstance();
                    // clear() zeroes hours, minutes, seconds and milliseconds, so the Date is
                    // midnight; without it the current time of day would carry over.
                    picked.clear();
                    // DatePicker and Calendar both count months from zero, so month passes
                    // straight through: the picker's third month arrives as 2, and Calendar reads
                    // 2 as March.
                    picked.set(year, month, dayOfMonth);
                    selectDateListener.onDateSelected(picked.getTime());
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }

    public void setOnSelectDateListener(OnSelectDateListener listener) {
        this.selectDateListener = listener;
    }

    public interface OnSelectDateListener {
        void onDateSelected(Date date);
    }
}
