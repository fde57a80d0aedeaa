/*
 * Binds each TotalBillBean to an item_total_bill row with the platform name, logo, debit amount
 * and creation date. Unlike CurMothBillAdapter, it attaches no click handlers and keeps no state
 * besides the context.
 */
package com.jalnenor.app.activity.bookkeeping.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.bookkeeping.bean.TotalBillBean;
import com.jalnenor.app.adapter.RecyclerAdapter;
import com.jalnenor.app.adapter.ViewHolder;
import com.jalnenor.app.util.DateUtils;
import com.jalnenor.app.util.ImageLoader;
import com.zhiqianba.app.R;

public class TotalBillAdapter extends RecyclerAdapter<TotalBillBean> {
    private Context context3;

    public TotalBillAdapter(Context cxt) {
        super(cxt);
        context3 = cxt;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_total_bill;
    }

    @Override
    public void convert(ViewHolder holder, TotalBillBean bill, int position) {
        super.convert(holder, bill, position);
        TextView name = (TextView) holder.findView(R.id.tv_name);
        name.setText(bill.platformName);
        TextView debitMoney = (TextView) holder.findView(R.id.tv_loan_money);
        // debitamount is a string and is shown as received, with no formatting.
        debitMoney.setText(bill.debitamount);
        TextView date = (TextView) holder.findView(R.id.tv_date);
        // createTime is a long passed to DateUtils.format with the same DATE_PATTERN the monthly
        // bill rows use.
        date.setText(DateUtils.format(bill.createTime, DateUtils.DATE_PATTERN));
        CircleImageView logo = (CircleImageView) holder.findView(R.id.iv_logo);
        ImageLoader.loadImage(bill.platformImg, logo, 0);
    }
}
