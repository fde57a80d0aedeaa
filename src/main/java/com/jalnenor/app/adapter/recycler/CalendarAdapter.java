/*
 * Lists the bills of a calendar day, one per row, with the date, name, period and amount, greyed
 * out when the bill is no longer status 0. Only status 0 rows have a clickable status button,
 * which passes the bill to an optional listener.
 */
package com.jalnenor.app.adapter.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.util.DateUtils;
import com.jalnenor.app.util.StringUtil;
import com.zhiqianba.app.R;

import java.util.List;

public class CalendarAdapter extends BaseAdapter<BookProInfo> {

    private OnCalendarClickListener calendarClickListener;
    private Resources resources;


    public CalendarAdapter(Context context, List<BookProInfo> data, int layoutId) {
        super(context, data, layoutId);
        resources = context.getResources();
    }

    @Override
    public void convert(ViewHolder holder, final BookProInfo item, int position) {

        // date is read as a string and shown as month and day, for example "03.15".
        String date = DateUtils.formatDate(item.date, "MM.dd");
        String term = StringUtil.concat(item.currentPeriods, "/", item.totalPeriods);
        holder.setText(R.id.b_calendar_item_date, date).setText(R.id.b_calendar_item_name, item.name)
                .setText(R.id.b_calendar_item_term, term).setText(R.id.b_calendar_item_amount, item.amount);

        // A later branch hides this label again for every status other than 0, so it stays visible
        // only for overdue status 0 bills. For example, status 2 with 3 overdue days shows it here
        // and then hides it below.
        if (item.overdueDays > 0 && item.status != 1) {
            holder.setVisibility(R.id.b_calendar_item_limit, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.b_calendar_item_limit, View.GONE);
        }

        if (item.status == 0) {
            int viewColor = resources.getColor(R.color.color_323232);
            holder.setBackgroundRes(R.id.b_calendar_item_status, R.drawable.shape_calendar_15)
                    .setTextColor(R.id.b_calendar_item_status, resources.getColor(R.color.color_377FFF))
                    .setTextRes(R.id.b_calendar_item_status, R.string.return_amount)
                    .setTextColor(R.id.b_calendar_item_date, viewColor).setTextColor(R.id.b_calendar_item_name, viewColor)
                    .setTextColor(R.id.b_calendar_item_term, viewColor).setTextColor(R.id.b_calendar_item_amount, viewColor)
            ;


            // Only status 0 rows get a click listener on the status button.
            holder.findView(R.id.b_calendar_item_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (calendarClickListener != null) {
                        calendarClickListener.onCalendarClick(item);
                    }
                }
            });

        } else {

            int viewColor = resources.getColor(R.color.color_B2B2B2);
            holder.setVisibility(R.id.b_calendar_item_limit, View.GONE)
                    .setBackgroundRes(R.id.b_calendar_item_status, R.color.color_transparent)
                    .setTextRes(R.id.b_calendar_item_status, R.string.repay_amount).setTextColor(R.id.b_calendar_item_date, viewColor)
                    .setTextColor(R.id.b_calendar_item_name, viewColor).setTextColor(R.id.b_calendar_item_term, viewColor)
                    .setTextColor(R.id.b_calendar_item_amount, viewColor).setTextColor(R.id.b_calendar_item_status, viewColor);
            // Recycled holders may carry a listener from a status 0 row, so it is cleared here to
            // keep settled rows inert.
            holder.findView(R.id.b_calendar_item_status).setOnClickListener(null);

        }

    }

    public void setOnCalendarClickListener(OnCalendarClickListener calendarClickListener) {
        this.calendarClickListener = calendarClickListener;
    }

    public interface OnCalendarClickListener {

        public void onCalendarClick(BookProInfo bookProInfo);
    }

}
