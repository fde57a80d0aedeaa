/*
 * Renders the days of a month grid and marks today, the selected day, days outside the month, and
 * days that have bills. Today is captured once in the constructor, and bills and the selection are
 * pushed in from outside. Only setBills and updateBillStatus refresh the grid, so a caller of
 * setSelectedDate must refresh it.
 */
package com.jalnenor.app.adapter.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.entity.DateInfo;
import com.jalnenor.app.util.DateUtils;
import com.zhiqianba.app.R;

import java.util.Calendar;
import java.util.List;

public class CalendarFragmentAdapter extends BaseAdapter<DateInfo> {

    private DateInfo today;
    private DateInfo selectedDate;
    private List<BookProInfo> bills;

    private Resources resources;

    public CalendarFragmentAdapter(Context context, List<DateInfo> data, int layoutId) {
        super(context, data, layoutId);
        resources = context.getResources();
        // Calendar.MONTH is zero-based, so DateInfo.month must be zero-based too for today to
        // match; a grid kept past midnight keeps the old today.
        Calendar calendar = Calendar.getInstance();
        today = new DateInfo();
        today.year = calendar.get(Calendar.YEAR);
        today.month = calendar.get(Calendar.MONTH);
        today.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Matches on day of month only, so bills are taken to belong to the displayed month. The first
     * match wins; a day with no bill, or a null bills list, gives -1.
     */
    private int indexOfBillOnDay(int day) {
        int index = -1;
        if (bills != null) {
            for (int i = 0; i < bills.size(); i++) {
                if (Integer.parseInt(DateUtils.formatDate(bills.get(i).date, "dd")) == day) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void convert(ViewHolder holder, DateInfo item, int position) {
        holder.setText(R.id.calendar_item, String.valueOf(item.day));
        TextView textView = (TextView) holder.findView(R.id.calendar_item);
        // Today within the current month shows the today string in a smaller blue font instead of
        // its number; padding days from other months never match.
        if (today != null && today.year == item.year && today.month == item.month && today.day == item.day && item.isCurrentMonth) {
            textView.setText(R.string.today);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(resources.getColor(R.color.color_377FFF));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(resources.getColor(R.color.color_323232));
        }

        // The selected day overrides the colors set above with white on the selected drawable.
        // Days outside the month are greyed out, and both branches reset the background, since
        // cells are recycled.
        if (selectedDate != null && selectedDate.year == item.year && selectedDate.month == item.month && selectedDate.day == item.day && item.isCurrentMonth) {
            textView.setTextColor(resources.getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.calendar_item_select);
        } else if (!item.isCurrentMonth) {
            textView.setTextColor(resources.getColor(R.color.color_B2B2B2));
            textView.setBackgroundColor(0);
        } else {
            // The bill marker is drawn only for days in the current month that are not selected,
            // using the first bill of that day.
            textView.setBackgroundColor(0);
            int index = indexOfBillOnDay(item.day);
            if (index != -1) {
                if (bills.get(index).status == 0) {
                    textView.setBackgroundResource(R.drawable.calendar_item_select_return);
                } else {
                    textView.setBackgroundResource(R.drawable.calendar_item_select_repay);
                }
            }
        }
    }

    /**
     * Copies the new status onto the bill with the same billId and redraws; bills must have been
     * set, and billId must not be null on bookProInfo.
     */
    public void updateBillStatus(BookProInfo bookProInfo) {
        for (BookProInfo billEntity : bills) {
            if (bookProInfo.billId.equals(billEntity.billId)) {
                billEntity.status = bookProInfo.status;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the caller must notify the adapter afterwards.
     */
    public void setSelectedDate(DateInfo selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void setBills(List<BookProInfo> bills) {
        this.bills = bills;
        notifyDataSetChanged();
    }

}
