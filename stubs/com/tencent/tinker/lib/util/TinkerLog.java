// Stand-in for Tinker's com.tencent.tinker.lib.util.TinkerLog (Tinker is not served): Tinker's log, written through the app's TinkerLogImp.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {

    public interface TinkerLogImp {
        void i(String tag, String format, Object... params);

        void e(String tag, String format, Object... params);
    }

    /**
     * This default formats even when params is empty; Tinker's default logs the format text
     * unchanged in that case.
     */
    private static TinkerLogImp imp = new TinkerLogImp() {
        @Override
        public void i(String tag, String format, Object... params) {
            Log.i(tag, String.format(format, params));
        }

        @Override
        public void e(String tag, String format, Object... params) {
            Log.e(tag, String.format(format, params));
        }
    };

    public static void setTinkerLogImp(TinkerLogImp logImp) {
        imp = logImp;
    }

    public static void i(String tag, String format, Object... params) {
        imp.i(tag, format, params);
    }

    public static void e(String tag, String format, Object... params) {
        imp.e(tag, format, params);
    }
}
