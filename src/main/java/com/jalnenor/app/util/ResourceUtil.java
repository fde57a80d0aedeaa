/*
 * Reads string arrays through the static ApplicationContext.context, so that field must be set
 * before use; screen width comes from ScreenUtils.
 */
package com.jalnenor.app.util;

import android.content.Context;

import com.jalnenor.app.hotfix.utils.ApplicationContext;

/**
 * Resources read through the application context.
 */
public class ResourceUtil {

    public static String[] getStringArray(int arrayRes) {
        return ApplicationContext.context.getResources().getStringArray(arrayRes);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
