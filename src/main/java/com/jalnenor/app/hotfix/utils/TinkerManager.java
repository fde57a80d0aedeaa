/*
 * Keeps the application-like object and the retry flag Tinker needs, then installs Tinker and
 * guards against crash loops. setUpgradeRetryEnable must come before installTinker, which reads
 * the flag. setTinkerApplicationLike must run before a crash for the crash check to work. The
 * crash handler reads applicationLike through the shared static field.
 */
package com.jalnenor.app.hotfix.utils;

import android.os.SystemClock;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

/**
 * Installs Tinker for the application-like class, in the order ApplicationDelegate calls it.
 */
public class TinkerManager {
    /** A crash this soon after a start with a patch loaded removes the patch. */
    private static final long FAST_CRASH_MILLIS = 10000;
    private static DefaultApplicationLike applicationLike;
    private static boolean upgradeRetryEnable;
    private static boolean crashProtectSet;

    public static void setTinkerApplicationLike(DefaultApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static void initFastCrashProtect() {
        // The flag stops the handler from being wrapped around itself when this is called twice.
        if (crashProtectSet) {
            return;
        }
        crashProtectSet = true;
        // The handler saved here still runs after the patch check, so the usual crash handling is
        // kept.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                // Example: a start at elapsed 5000 ms and a crash at 12000 ms gives 7000 < 10000,
                // so the loaded patch is removed. A crash at 20000 ms leaves the patch in place.
                if (applicationLike != null && Tinker.with(applicationLike.getApplication()).isTinkerLoaded()
                        && SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime() < FAST_CRASH_MILLIS) {
                    Tinker.with(applicationLike.getApplication()).cleanPatch();
                }
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        upgradeRetryEnable = enable;
    }

    public static void installTinker(DefaultApplicationLike appLike) {
        TinkerInstaller.install(appLike, upgradeRetryEnable);
    }
}
