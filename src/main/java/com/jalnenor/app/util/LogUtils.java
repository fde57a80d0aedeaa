/*
 * Writes each message to Logcat at debug level under one fixed tag; a null message prints as
 * "null".
 */
package com.jalnenor.app.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "jalnenor";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
