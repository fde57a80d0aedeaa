// Stand-in for the third-party share SDK logger com.umeng.socialize.utils.Log (Umeng share, not served).
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
