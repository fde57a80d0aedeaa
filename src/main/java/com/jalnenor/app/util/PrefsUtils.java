/*
 * Exposes only the int getter, forwarding unchanged to PrefsUtil's shared file.
 */
package com.jalnenor.app.util;

import android.content.Context;

/**
 * Same preferences as PrefsUtil.
 */
public class PrefsUtils {

    public static int getInt(Context context, String key, int defValue) {
        return PrefsUtil.getInt(context, key, defValue);
    }
}
