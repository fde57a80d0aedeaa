/*
 * Counts the started activities and reports background state to the hot-fix Utils. init resets the
 * count to zero and marks the app as in the background, each start marks it as in the foreground,
 * and each stop marks it as in the background once the count is back at zero. Only the start and
 * stop callbacks do anything.
 */
package com.jalnenor.app.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jalnenor.app.hotfix.utils.Utils;

/**
 * Counts the started activities, so the hot-fix code knows when the app is in the background.
 */
public class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private int started;

    public void init() {
        started = 0;
        Utils.setBackground(true);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        Utils.setBackground(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop without a matching start can't make the count negative and
        // leave the app stuck in the foreground.
        started = Math.max(0, started - 1);
        Utils.setBackground(started == 0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
