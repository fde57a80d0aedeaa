/*
 * A button text that counts down once a second on a main-thread handler. startCountDown resets the
 * counter and schedules tick; each tick lowers secondsLeft and then either shows the new value and
 * reschedules itself, or re-enables the view at zero. Leaving the window ends a running count at
 * once, so no tick stays posted for a detached view.
 */
package com.jalnenor.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zhiqianba.app.R;

/**
 * 获取验证码的倒计时按钮: startCountDown shows the seconds left ("60秒后重发", "59秒后重发", ...)
 * and disables the button; after 60 seconds it reads "重新获取" and can be tapped again.
 */
public class CountDownTextView extends TextView {
    private static final int COUNT_DOWN_SECONDS = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the text shows 60 at once, and the 60th tick, 60 seconds later,
            // reaches 0 and finishes.
            secondsLeft--;
            if (secondsLeft > 0) {
                showSecondsLeft();
                handler.postDelayed(this, 1000);
            } else {
                finishCountDown();
            }
        }
    };

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        // Removing any pending tick first means a second call restarts from 60, instead of running
        // two chains that would each subtract a second.
        handler.removeCallbacks(tick);
        secondsLeft = COUNT_DOWN_SECONDS;
        setEnabled(false);
        setAlpha(0.6f);
        showSecondsLeft();
        handler.postDelayed(tick, 1000);
    }

    private void showSecondsLeft() {
        setText(getResources().getString(R.string.views_count_down, secondsLeft));
    }

    private void finishCountDown() {
        handler.removeCallbacks(tick);
        setEnabled(true);
        setAlpha(1f);
        setText(R.string.views_count_down_again);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // secondsLeft is 0 after a finished count, so this only runs for a count still in
        // progress.
        if (secondsLeft > 0) {
            secondsLeft = 0;
            finishCountDown();
        }
    }
}
