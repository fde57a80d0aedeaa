/*
 * Shows one bill period's logo, name, amount and period number from a BookProInfo, which must be
 * set before confirm does anything. Confirm dismisses the dialog and sends updateBillDetail with
 * the bill base id, bill id, type and status 1; on success both listener callbacks get the reply,
 * and on error the message is shown as a toast. Cancel only dismisses. The listener methods have
 * defaults, so each caller overrides only the one it needs.
 */
package com.jalnenor.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.entity.BookProStatus;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.ImageLoader;
import com.zhiqianba.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 还款确认: shows the platform, amount and period of one bill period; confirming marks that period
 * paid on the server and hands the reply to the listener.
 */
public class BookPayDialog extends Dialog implements View.OnClickListener {
    private ImageView logoView;
    private TextView nameView;
    private TextView amountView;
    private TextView termView;
    private BookProInfo info;
    private BookPayListener payListener;

    public BookPayDialog(Context context) {
        super(context, R.style.dialog_base_style);
        setContentView(R.layout.dialog_book_pay);
        logoView = (ImageView) findViewById(R.id.book_pay_logo);
        nameView = (TextView) findViewById(R.id.book_pay_name);
        amountView = (TextView) findViewById(R.id.book_pay_amount);
        termView = (TextView) findViewById(R.id.book_pay_term);
        findViewById(R.id.book_pay_cancel).setOnClickListener(this);
        findViewById(R.id.book_pay_confirm).setOnClickListener(this);
    }

    public void setBookProInfo(BookProInfo info) {
        this.info = info;
        ImageLoader.loadImage(info.logo, logoView, 0);
        nameView.setText(info.name);
        amountView.setText(info.amount);
        // The period number fills the format argument of book_pay_term.
        termView.setText(getContext().getString(R.string.book_pay_term, info.currentPeriods));
    }

    /**
     * Works the same as setBookProInfo; both names lead to the same binding.
     */
    public void setInfo(BookProInfo info) {
        setBookProInfo(info);
    }

    public void setOnBookPayListener(BookPayListener listener) {
        this.payListener = listener;
    }

    /**
     * Sends status 1 for the period; a reply without data counts as the default BookProStatus.
     */
    private void pay() {
        Map<String, String> args = new HashMap<>();
        args.put("billBaseId", info.billBaseId);
        args.put("billId", info.billId);
        args.put("billType", String.valueOf(info.billType));
        args.put("status", "1");
        HttpApi.updateBillDetail(getContext(), args, new ResponseCallback<BookProStatus>() {
            @Override
            public void onSucceed(Context context, BookProStatus status) {
                if (status == null) {
                    // A reply with no data becomes a default BookProStatus, so listeners never
                    // receive null.
                    status = new BookProStatus();
                }
                if (payListener != null) {
                    // Both callbacks fire on every success, onPayResult first, so a listener that
                    // overrides both handles one payment twice.
                    payListener.onPayResult(status);
                    payListener.onPay(status);
                }
            }

            @Override
            public void onError(Context context, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onFinished(Context context) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // With no info set, confirm only closes the dialog and sends nothing.
        if (v.getId() == R.id.book_pay_confirm && info != null) {
            pay();
        }
    }

    /**
     * The month list and the calendar implement onPayResult, the bill detail implements onPay;
     * both are called after a payment.
     */
    public interface BookPayListener {
        default void onPayResult(BookProStatus status) {
        }

        default void onPay(BookProStatus status) {
        }
    }
}
