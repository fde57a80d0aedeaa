/*
 * Shows the instalments of one booked product as rows, each with a date, period number, amount,
 * status button and optional overdue label. A row's status button hands its item to a listener,
 * but only when that row is unpaid and no earlier row is still pending. The last row gets a
 * closing background and no divider. The adapter keeps its own reference to the same list as the
 * base class, so index checks and the bound data always agree.
 */
package com.jalnenor.app.adapter.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.util.DateUtils;
import com.jalnenor.app.util.StringUtil;
import com.zhiqianba.app.R;

import java.util.List;

public class BookProDetailAdapter extends BaseAdapter<BookProInfo> {

    /**
     * Same list object as the base class's data, used for the earlier-rows scan and the last-row
     * check.
     */
    private List<BookProInfo> items;
    private Context context4;
    private OnBookProDetailClickListener detailClickListener;
    private Resources resources;
    private String emptyText ="";

    public BookProDetailAdapter(Context context, List<BookProInfo> data) {
        super(context, data, R.layout.book_pro_detail_item);
        this.items = data;
        this.context4 = context;
        resources = context4.getResources();
    }

    /**
     * Reports whether any row before index has status 0. For example, statuses [1, 0, 0] give true
     * for index 2 and false for index 1; index 0 always gives false.
     */
    private boolean hasPendingBefore(int index) {
        boolean flag = false;
        for (int i = 0; i < index; i++) {
            if (items.get(i).status == 0) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public void convert(ViewHolder holder, final BookProInfo item, final int position) {

        String term = StringUtil.concat(item.currentPeriods, "/", item.totalPeriods);
        // date holds epoch milliseconds as a string; a non-numeric value throws
        // NumberFormatException during binding.
        holder.setText(R.id.bp_detail_item_date, DateUtils.formatMillis(Long.parseLong(item.date), "yyyy.MM.dd"))
                .setText(R.id.bp_detail_item_term, term).setText(R.id.bp_detail_item_amount, item.amount);

        int textColor;
        // Status 0 rows get the outlined button with return text and dark row text; all other
        // statuses get a transparent button with repay text in grey.
        if (item.status == 0) {
            textColor = resources.getColor(R.color.color_323232);
            holder.setBackgroundRes(R.id.bp_detail_item_status, R.drawable.shape_calendar_15)
                    .setTextColor(R.id.bp_detail_item_status, resources.getColor(R.color.color_377FFF))
                    .setTextRes(R.id.bp_detail_item_status, R.string.return_amount);
        } else {
            textColor = resources.getColor(R.color.color_B2B2B2);
            holder.setBackgroundRes(R.id.bp_detail_item_status, R.color.color_transparent)
                    .setTextRes(R.id.bp_detail_item_status, R.string.repay_amount)
                    .setTextColor(R.id.bp_detail_item_status, textColor);

        }
        holder.setTextColor(R.id.bp_detail_item_term, textColor)
                .setTextColor(R.id.bp_detail_item_date, textColor)
                .setTextColor(R.id.bp_detail_item_amount, textColor);

        // The overdue label appears only for positive overdueDays on rows not marked 1, for
        // example the limit prefix, then 3, then the day unit.
        if (item.overdueDays > 0 && item.status != 1) {
            String limitStr = StringUtil.concat(resources.getString(R.string.b_calendar_limit)
                    , item.overdueDays, resources.getString(R.string.day));
            holder.setVisibility(R.id.bp_detail_item_limit, View.VISIBLE).setText(R.id.bp_detail_item_limit, limitStr);
        } else {
            holder.setVisibility(R.id.bp_detail_item_limit, View.GONE);
        }


        // Taps on a status-1 row do nothing. If an earlier row is still status 0, a toast is shown
        // instead of calling the listener, so instalments can only be acted on in order.
        holder.findView(R.id.bp_detail_item_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.status != 1) {
                    if (hasPendingBefore(position)) {
                        ToastUtils.show(R.string.b_pro_detail_toast);
                    } else {
                        if (detailClickListener != null) {
                            detailClickListener.onDetailClick(item);
                        }
                    }
                }
            }
        });

        // Only the final row hides its divider and uses the bottom background; others reset both,
        // since holders are recycled.
        if (position == (items.size() - 1)) {
            holder.setVisibility(R.id.line, View.GONE);
            holder.setBackgroundRes(R.id.bp_detail_item_con, R.drawable.book_pro_detail_down);
        } else {
            holder.setVisibility(R.id.line, View.VISIBLE);
            holder.setBackgroundRes(R.id.bp_detail_item_con, R.color.white);
        }
    }


    public void setOnBookProDetailClickListener(OnBookProDetailClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    public interface OnBookProDetailClickListener {

        public void onDetailClick(BookProInfo detailInfo);

    }
}
