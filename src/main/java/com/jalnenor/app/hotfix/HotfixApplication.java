package com.jalnenor.app.hotfix;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

/**
 * The manifest's Application. As Tinker's application does, it hands its lifecycle to the
 * application-like class ApplicationDelegate, which holds the app's start code.
 */
public class HotfixApplication extends Application {
    /** Tinker's TINKER_ENABLE_ALL. */
    private static final int TINKER_FLAGS = 0x7;
    private ApplicationDelegate delegate;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        delegate = new ApplicationDelegate(this, TINKER_FLAGS, false, SystemClock.elapsedRealtime(),
                System.currentTimeMillis(), null);
        delegate.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate();
    }
}
