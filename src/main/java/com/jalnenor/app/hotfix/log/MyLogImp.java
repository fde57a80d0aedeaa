/*
 * Writes Tinker's info and error lines to logcat, and formats them with String.format only when
 * arguments are given.
 */
package com.jalnenor.app.hotfix.log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker's log, written to logcat.
 */
public class MyLogImp implements TinkerLog.TinkerLogImp {

    @Override
    public void i(String tag, String format, Object... params) {
        // With no arguments the text is logged as is, so a % inside it cannot make String.format
        // throw.
        Log.i(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }

    @Override
    public void e(String tag, String format, Object... params) {
        Log.e(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }
}
