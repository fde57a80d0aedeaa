/*
 * Forwards the application to DeviceHelper.AppInfoUtil.getAppInfo and returns its string
 * unchanged.
 */
package com.jalnenor.app.util.device;

import android.app.Application;

import com.jalnenor.app.util.DeviceHelper;

/**
 * Same app info as DeviceHelper.AppInfoUtil.
 */
public class AppInfoUtil {

    public static String getAppInfo(Application application) {
        return DeviceHelper.AppInfoUtil.getAppInfo(application);
    }
}
