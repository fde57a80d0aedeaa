// Stand-in for Tinker's com.tencent.tinker.loader.app.DefaultApplicationLike (Tinker is not served): the real Application hands it its lifecycle.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class DefaultApplicationLike {
    private final Application application;
    private final long applicationStartElapsedTime;

    /**
     * Only the application and the elapsed start time are kept; Tinker's class also stores the
     * flags, millis time and result intent.
     */
    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        this.application = application;
        this.applicationStartElapsedTime = applicationStartElapsedTime;
    }

    public Application getApplication() {
        return application;
    }

    public long getApplicationStartElapsedTime() {
        return applicationStartElapsedTime;
    }

    public void onBaseContextAttached(Context base) {
    }

    public void onCreate() {
    }
}
