/*
 * Binds each CurMonthBillBean to an item_cur_bill row. The row shows a paid or unpaid label, the
 * amount in a custom typeface, period progress, and either the due date or the overdue day count.
 * Labels, colors and the typeface are resolved once per adapter. Tapping the label of an unpaid
 * bill copies the bill into a BookProInfo and opens one shared BookPayDialog. The dialog's result
 * either calls SetPayListener.onPaySuccess or shows a toast.
 */
package com.jalnenor.app.activity.bookkeeping.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.bookkeeping.bean.CurMonthBillBean;
import com.jalnenor.app.adapter.RecyclerAdapter;
import com.jalnenor.app.adapter.ViewHolder;
import com.jalnenor.app.dialog.BookPayDialog;
import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.entity.BookProStatus;
import com.jalnenor.app.util.DateUtils;
import com.jalnenor.app.util.ImageLoader;
import com.zhiqianba.app.R;

public class CurMothBillAdapter extends RecyclerAdapter<CurMonthBillBean> {
    private String unPayText;
    private String paidText;
    private String overdueText;
    private String payDateText;
    private Context context2;
    private int overdueColor;
    /**
     * Built on the first tap of any unpaid row, then reused by all rows, with new info and a new
     * listener on each tap.
     */
    private BookPayDialog payDialog;
    private Typeface typeface;
    private int normalColor;
    private int darkColor;
    /**
     * Must be set through setOnSetPayListener before a payment can succeed.
     */
    private CurMothBillAdapter.SetPayListener setPayListener;

    public CurMothBillAdapter(Context cxt) {
        super(cxt);
        context2 = cxt;
        // Looking these up here rather than in convert avoids repeating the work for every bound
        // row.
        unPayText = context2.getResources().getString(R.string.book_keeping_un_pay);
        paidText = context2.getResources().getString(R.string.book_keeping_already_pay);
        overdueText = context2.getResources().getString(R.string.book_keeping_over_day);
        payDateText = context2.getResources().getString(R.string.book_keeping_pay_date);
        overdueColor = context2.getResources().getColor(R.color.color_FF5050);
        normalColor = context2.getResources().getColor(R.color.color_727272);
        darkColor = context2.getResources().getColor(R.color.color_323232);
        // 设置自定义字体
        typeface = Typeface.createFromAsset(context2.getAssets(), "DIN-Medium.otf");
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cur_bill;
    }

    @Override
    public void convert(ViewHolder holder, final CurMonthBillBean bill, int position) {
        super.convert(holder, bill, position);
        TextView name = (TextView) holder.findView(R.id.tv_name);
        name.setText(bill.platformName);
        TextView isPay = (TextView) holder.findView(R.id.tv_is_pay);
        // Only status 1 counts as paid; any other value shows the unpaid label.
        isPay.setText(bill.status == 1 ? paidText : unPayText);
        TextView money = (TextView) holder.findView(R.id.tv_money);
        money.setTypeface(typeface);
        money.setText(String.valueOf(bill.perAmount));
        TextView isOverDay = (TextView) holder.findView(R.id.tv_is_over_day);
        // overdueDays drives the label and the date field together. With 3 the label reads the
        // overdue text and the date field shows 3, both in the overdue color. With 0 the label
        // reads the pay-date text and the date field shows repaymentDate formatted with
        // DATE_PATTERN.
        isOverDay.setText(bill.overdueDays > 0 ? overdueText : payDateText);
        // Color is set in both branches because a recycled row would otherwise keep the previous
        // bill's color.
        isOverDay.setTextColor(bill.overdueDays > 0 ? overdueColor : normalColor);
        TextView stage = (TextView) holder.findView(R.id.tv_stage);
        // For example, currentPeriods 2 and totalPeriods 12 give 2/12.
        stage.setText(bill.currentPeriods + "/" + bill.totalPeriods);
        TextView date = (TextView) holder.findView(R.id.tv_date);
        date.setText(bill.overdueDays > 0 ? String.valueOf(bill.overdueDays) :
                DateUtils.format(bill.repaymentDate, DateUtils.DATE_PATTERN));
        date.setTextColor(bill.overdueDays > 0 ? overdueColor : darkColor);
        CircleImageView logo = (CircleImageView) holder.findView(R.id.iv_logo);
        ImageLoader.loadImage(bill.platformImg, logo, 0);
        if(bill.status != 1) {
            isPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookProInfo bookProInfo = new BookProInfo();
                    bookProInfo.logo = bill.platformImg;
                    bookProInfo.name = bill.platformName;
                    bookProInfo.amount = String.valueOf(bill.perAmount);
                    bookProInfo.currentPeriods = bill.currentPeriods;
                    bookProInfo.billBaseId = bill.billBaseId;
                    bookProInfo.billId = bill.billId;
                    bookProInfo.billType = bill.billType;
                    if (null == payDialog) {
                        payDialog = new BookPayDialog(context2);
                    }
                    payDialog.setBookProInfo(bookProInfo);
                    payDialog.show();
                    payDialog.setOnBookPayListener(new BookPayDialog.BookPayListener() {
                        @Override
                        public void onPayResult(BookProStatus status) {
                            // Only updateFlag 1 reaches the listener; any other value shows the
                            // toast.
                            if (status.updateFlag == 1) {
                                setPayListener.onPaySuccess();
                            } else {
                                ToastUtils.show(R.string.b_pro_detail_toast);
                            }
                        }
                    });
                }
            });
        } else {
            // Clears a listener that a recycled row may still hold from an unpaid bill, so paid
            // rows ignore taps.
            isPay.setOnClickListener(null);
        }
    }
    public void setOnSetPayListener(CurMothBillAdapter.SetPayListener listener) {
        setPayListener = listener;
    }

    public interface SetPayListener {
        void onPaySuccess();
    }
}
