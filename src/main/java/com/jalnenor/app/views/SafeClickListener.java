package com.jalnenor.app.views;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击的监听: a tap that comes within MIN_CLICK_DELAY of the last accepted tap on the same
 * listener is dropped, so one burst of taps runs onSafeClick once.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY = 500;
    private long lastClickTime = -MIN_CLICK_DELAY;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    protected abstract void onSafeClick(View v);
}
