/*
 * TextView that counts down to an end timestamp, updating its text once a second from a
 * main-looper Handler. setTimes records the end time, computes the milliseconds left and starts
 * the loop, or hides the view when that time has passed. Each message formats remainingMillis,
 * subtracts one second and posts the next message one second later. When remainingMillis reaches
 * zero or less, the view hides itself and calls the stop listener. Detaching removes pending
 * messages, and reattaching recomputes the time left from endMillis before restarting.
 */
package com.jalnenor.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/***
 *用倒计时时分秒的控件
 */
public class TimeTextView extends TextView {
    /**
     * The default pattern spaces the hour, minute and second fields apart; setTimes swaps it for a
     * colon-separated one when asked.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("HH    mm    ss");
    /**
     * Milliseconds left to show; each tick lowers it by 1000 rather than reading the clock, so
     * only reattaching corrects any drift.
     */
    long remainingMillis;
    private long endMillis;
    private OnStopListener stopListener;
    /**
     * Cleared by stopCountdown, including when the count reaches zero; setTimes sets it again.
     */
    private boolean running = true;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void stopCountdown() {
        this.running = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running && remainingMillis > 0) {
            // No ticks ran while detached: the time left is taken from the clock again.
            remainingMillis = endMillis - new Date().getTime();
            // Removing pending messages first keeps a single tick chain, so the count never drops
            // two seconds per real second.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the main-looper handler would keep ticking and setting text while the view
        // is off screen.
        handler.removeMessages(0);
    }

    /**
     * 每秒刷新一次倒计时的Handler
     */
    @SuppressLint("NewApi")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (running) {
                        if (remainingMillis > 0) {
                            // The remaining span is formatted as a GMT time of day, with the hour
                            // field replaced by the total hours. For example,
                            // 3,725,000 ms shows as 01:02:05.
                            String date = String.format("%02d", remainingMillis / 3600000L)
                                    + dateFormat.format(remainingMillis).substring(2);
                            setText(date);
                            remainingMillis = remainingMillis - 1000;
                            // Each tick posts its successor, so the chain lasts until a tick stops
                            // reposting or the messages are removed.
                            handler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            stopCountdown();
                            handler.removeMessages(0);
                            setVisibility(GONE);
                            // A listener must be set before the count ends, as it is called
                            // without a null check.
                            stopListener.onStop();
                        }
                    } else {
                        // A tick after stopCountdown hides the view and posts nothing further,
                        // which ends the loop.
                        setVisibility(GONE);
                    }
                    break;
            }
        }
    };

    public interface OnStopListener {
        void onStop();
    }

    ;

    public void setOnStopListener(OnStopListener onStopListener) {
        this.stopListener = onStopListener;
    }

    /**
     * @param times     倒计时结束时的时间戳(毫秒)
     * @param isShowMHS 如果想要时:分:秒的形式显示 则 isShowMHS=true
     */
    @SuppressLint("NewApi")
    public void setTimes(long times, boolean isShowMHS) {
        this.running = true;
        if (isShowMHS) {
            // The colon format stays for later calls, even ones passing false, since the field is
            // only replaced here.
            dateFormat = new SimpleDateFormat("HH:mm:ss");
        }
        // GMT makes a span under one day format as its own hours, minutes and seconds, with no
        // local offset added.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        endMillis = times;
        // Example: an end time 90,000 ms ahead gives 90,000 here, shown first as 00:01:30 in the
        // colon format.
        remainingMillis = times - new Date().getTime();
        if (remainingMillis > 0) {
            setVisibility(VISIBLE);
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        } else {
            setVisibility(GONE);
        }
    }
}
