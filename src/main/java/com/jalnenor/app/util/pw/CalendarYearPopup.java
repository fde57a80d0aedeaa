/*
 * Builds a popup list with one clickable row per string resource id and shows it at a screen
 * position taken partly from an anchor view. A tap on a row dismisses the popup first and then
 * passes that row's id to the listener. The listener is read at tap time, so it can be set after
 * construction; if it is still null, the tap only closes the popup.
 */
package com.jalnenor.app.util.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhiqianba.app.R;

/**
 * 日历年份选择: a drop-down list of the year labels; a tap closes it and reports the label's
 * string id.
 */
public class CalendarYearPopup {
    private PopupWindow popupWindow;
    private OnYearItemClickListener yearItemClickListener;

    public CalendarYearPopup(Activity activity, int[] yearIds) {
        LinearLayout content = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.calendar_year_popup, null);
        // Rows appear in the array's order, and an empty array gives an empty popup.
        for (final int yearId : yearIds) {
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.calendar_year_item, content, false);
            // yearId is a string resource id, so setText resolves it to text. The same id, not the
            // text, is what the listener receives.
            item.setText(yearId);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (yearItemClickListener != null) {
                        yearItemClickListener.onYearItemClick(yearId);
                    }
                }
            });
            content.addView(item);
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background works together with setOutsideTouchable so that touches outside
        // the list close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Shows the list below the anchor's left edge, offsetY pixels from the top of the screen.
     */
    public void show(View anchor, int offsetY) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Only the anchor's x is used. offsetY is an absolute screen y, not an offset from the
        // anchor.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], offsetY);
    }

    public void setOnCalendarYearItemClickListener(OnYearItemClickListener listener) {
        this.yearItemClickListener = listener;
    }

    public interface OnYearItemClickListener {
        void onYearItemClick(int yearStringId);
    }
}
