package com.jalnenor.app.util;

import android.content.Context;

/**
 * The logged-in user's id, as HttpConfig.userId takes it.
 */
public class AppInfoUtil {

    public static String getUserId(Context context) {
        return UserManager.getInstance().getUserId();
    }
}
