/*
 * Sets the status bar colour only on API 21 and later; older devices are left unchanged without
 * error.
 */
package com.jalnenor.app.util;

import android.app.Activity;
import android.os.Build;

public class ScreenUtils2 {

    /**
     * Colours the status bar (Android 5 and up).
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
