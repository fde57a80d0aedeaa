package com.jalnenor.app.hotfix.utils;

import android.app.Application;
import android.content.Context;

/**
 * The running Application, filled by ApplicationDelegate.onBaseContextAttached.
 */
public class ApplicationContext {
    public static Application application;
    public static Context context;
}
