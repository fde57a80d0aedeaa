/*
 * Keeps the Application in a process-wide singleton that init must set; before that, getInstance
 * returns null. Login success and logout both post LOGIN_STATE_CHANGED on the default EventBus;
 * logout first clears the stored user, the session and the default status code. clearCache empties
 * the cache directory but keeps the directory itself.
 */
package com.jalnenor.app.application;

import android.app.Application;

import com.jalnenor.app.status.StatusCodes;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.EventMessages;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * App-wide state changes: login, logout and the cache.
 */
public class AppContext {
    /** EventMessages.MessageEvent type posted when the login state changed. */
    public static final int LOGIN_STATE_CHANGED = 1;
    private static AppContext instance;
    private final Application application;

    private AppContext(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        instance = new AppContext(application);
    }

    public static AppContext getInstance() {
        return instance;
    }

    /** Tells the screens (the mine tab) that the user in AppConfig.UserInfo changed. */
    public void refreshLoginState() {
        EventBus.getDefault().post(new EventMessages.MessageEvent(LOGIN_STATE_CHANGED));
    }

    public void onLoginSuccess() {
        refreshLoginState();
    }

    public void clearUserState() {
        AppConfig.UserInfo.clear();
        AppConfig.UserSession.clear();
        StatusCodes.defaultCode = "0";
        refreshLoginState();
    }

    public void clearCache() {
        delete(application.getCacheDir());
    }

    /**
     * Works depth first: a subdirectory's contents go before the directory itself, since
     * File.delete fails on a non-empty directory; listFiles returns null for plain files, which
     * ends the recursion.
     */
    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
                file.delete();
            }
        }
    }
}
