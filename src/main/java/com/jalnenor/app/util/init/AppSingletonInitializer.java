/*
 * An eagerly created singleton; initialize does nothing but hand the Application to PushRouter's
 * initPush, and it keeps no state of its own.
 */
package com.jalnenor.app.util.init;

import android.app.Application;

import com.jalnenor.app.push.PushRouter;

/**
 * Starts the app-wide singletons at application start.
 */
public class AppSingletonInitializer {
    private static final AppSingletonInitializer instance = new AppSingletonInitializer();

    public static AppSingletonInitializer getInstance() {
        return instance;
    }

    public void initialize(Application application) {
        PushRouter.getInstance().initPush(application);
    }
}
