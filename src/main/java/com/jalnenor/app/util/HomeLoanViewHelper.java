/*
 * Inflates home-header views into a given LinearLayout and attaches where each tap goes.
 * fillTopTabs rebuilds the zone row and may add a countdown view after the tabs. The countdown's
 * state lives in the single countDownTimer field: startCountDown replaces it, and a refill, a
 * detach or a reattach cancels it. fillPlatformGrid is static and does not touch that state. Both
 * fill methods clear the parent first, so calling them again replaces the cells rather than adding
 * more.
 */
package com.jalnenor.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.loancenter.LoanProductActivity_2_0;
import com.jalnenor.app.activity.preview.PreviewActivity;
import com.jalnenor.app.activity.preview.bean.HomeCountDownBean;
import com.jalnenor.app.entity.HomeLoanHeadLableEntity;
import com.jalnenor.app.entity.ProductMsgEntity;
import com.zhiqianba.app.R;

import java.util.List;

/**
 * Fills the home header rows: the zone tabs (with the new-product countdown) and the grid of four
 * platforms.
 */
public class HomeLoanViewHelper {

    private Context context;
    /**
     * There is one timer per helper instance. Each new one is created only after the old one is
     * cancelled, so a stale timer never keeps writing into a removed view.
     */
    private CountDownTimer countDownTimer;

    public HomeLoanViewHelper(Context context) {
        this.context = context;
    }

    /**
     * One tab per zone. A topic zone (zoneType "5") opens its link; any other zone opens the product
     * list filtered by that zone. When the countdown flag is 1, a ticking countdown follows the tabs;
     * it opens the new-product booking screen.
     */
    public void fillTopTabs(final Context context, LinearLayout parent, List<HomeLoanHeadLableEntity> zones, HomeCountDownBean counter) {
        // Removes the old tabs and any earlier countdown view before rebuilding.
        parent.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final HomeLoanHeadLableEntity zone : zones) {
            View tab = inflater.inflate(R.layout.item_home_top_tab, parent, false);
            ((TextView) tab.findViewById(R.id.tv_zone_name)).setText(zone.zoneName);
            TextView label = (TextView) tab.findViewById(R.id.tv_label);
            if (TextUtils.isEmpty(zone.labelName)) {
                label.setVisibility(View.GONE);
            } else {
                label.setText(zone.labelName);
                // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB", and it throws on
                // null.
                try {
                    label.setTextColor(Color.parseColor(zone.labelLcolor));
                } catch (Exception e) {
                    // no or unreadable colour: the layout's colour stays
                }
            }
            // The red dot shows only when isRed is exactly "1"; null or any other value hides it.
            tab.findViewById(R.id.iv_red_dot).setVisibility(TextUtils.equals("1", zone.isRed) ? View.VISIBLE : View.GONE);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals("5", zone.zoneType)) {
                        if (!TextUtils.isEmpty(zone.linkUrlH)) {
                            AppUtils.openUrl(v.getContext(), zone.linkUrlH);
                        }
                    } else {
                        Intent intent = new Intent(v.getContext(), LoanProductActivity_2_0.class);
                        intent.putExtra("flag", "2");
                        intent.putExtra("zoneId", zone.zoneId);
                        intent.putExtra("zoneName", zone.zoneName);
                        v.getContext().startActivity(intent);
                    }
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the row's width.
            parent.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // A timer left from an earlier fill is stopped even when no countdown is shown this time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A countdown of 0 or less, or a flag other than 1, adds no view at all.
        if (counter != null && counter.flag == 1 && counter.countDown > 0) {
            final TextView countDownView = (TextView) inflater.inflate(R.layout.item_home_countdown, parent, false);
            parent.addView(countDownView);
            countDownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(new Intent(v.getContext(), PreviewActivity.class));
                }
            });
            // endTime is fixed on the monotonic clock, so the time left can be worked out again
            // after a detach. elapsedRealtime keeps counting during sleep and ignores changes to
            // the wall clock.
            final long endTime = SystemClock.elapsedRealtime() + counter.countDown;
            startCountDown(countDownView, counter.countDown);
            // The text is set at once because CountDownTimer's first tick arrives asynchronously.
            countDownView.setText(formatCountDown(counter.countDown));
            countDownView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // On every attach, including the first one when the parent is already on
                    // screen, the timer is replaced by one for the time truly left. For example,
                    // if 30 000 ms of a 90 000 ms countdown passed while detached, 60 000 ms
                    // remain and the text shows "00:01:00".
                    long left = endTime - SystemClock.elapsedRealtime();
                    countDownView.setText(formatCountDown(Math.max(left, 0)));
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (left > 0) {
                        startCountDown(countDownView, left);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Stops the ticks while the view is off screen; the next attach restarts them
                    // from endTime.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            });
        }
    }

    private void startCountDown(final TextView countDownView, long millis) {
        // Ticks every 1000 ms. onFinish writes "00:00:00" because the last tick can still show a
        // second or more.
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownView.setText(formatCountDown(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                countDownView.setText(formatCountDown(0));
            }
        }.start();
    }

    /**
     * Milliseconds left as HH:mm:ss, e.g. 3 725 000 gives "01:02:05".
     */
    public static String formatCountDown(long millis) {
        // Seconds are truncated, and hours have no cap, so 360 000 000 ms shows as "100:00:00".
        long seconds = millis / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Replaces the platform row with one cell per product; a tap opens the product detail.
     */
    public static void fillPlatformGrid(Activity activity, LinearLayout parent, List<ProductMsgEntity> products) {
        // A null activity or parent does nothing; products must not be null.
        if (activity == null || parent == null) {
            return;
        }
        parent.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (final ProductMsgEntity product : products) {
            View cell = inflater.inflate(R.layout.item_home_platform, parent, false);
            // imgbg_defalut shows while the image loads, when it fails, and when productImg is
            // empty.
            ImageLoader.load(product.productImg, (ImageView) cell.findViewById(R.id.iv_logo), R.drawable.imgbg_defalut);
            ((TextView) cell.findViewById(R.id.tv_name)).setText(product.productName);
            ((TextView) cell.findViewById(R.id.tv_limit)).setText("最高" + product.loanRangeMax + "元");
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the product's id, name, image and link; the 0 and "" arguments are
                    // the same for every cell.
                    LoanDetailActivity.start(v.getContext(), product.productId, 0, product.productName,
                            product.productImg, product.productUrl, "");
                }
            });
            // Uses the same equal-share weighting as the tabs, so n products fill n equal columns.
            parent.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
