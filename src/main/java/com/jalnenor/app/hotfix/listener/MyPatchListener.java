/*
 * Holds one downloaded patch path and hands it to TinkerInstaller.onReceiveUpgradePatch while the
 * user is away from the app. initHotFixListener reads Utils' background flag: if it is set, the
 * patch goes at once. Otherwise this receiver registers for screen-off, and on that broadcast it
 * applies the patch and unregisters itself. setPath must come before initHotFixListener, because
 * apply does nothing without a path.
 */
package com.jalnenor.app.hotfix.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.jalnenor.app.hotfix.utils.Utils;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * Applies a downloaded patch when the user is not using the app: at once if it is in the
 * background, else when the screen turns off.
 */
public class MyPatchListener extends BroadcastReceiver {
    private static MyPatchListener instance;
    private final Context context;
    private String path;
    private boolean registered;

    private MyPatchListener(Context context) {
        this.context = context;
    }

    public static synchronized MyPatchListener getInstance(Context context) {
        // Passing a different application context creates a new instance, which drops the old path
        // and registered flag.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MyPatchListener(context.getApplicationContext());
        }
        return instance;
    }

    public void setPath(String patchFile) {
        path = patchFile;
    }

    public void initHotFixListener() {
        if (Utils.isBackground()) {
            apply();
        } else if (!registered) {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            // The flag prevents a second registration when initHotFixListener runs again before
            // the screen goes off.
            registered = true;
        }
    }

    public void unregisterListener() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver is removed after the first screen-off, so a later patch needs another
        // initHotFixListener call.
        apply();
        unregisterListener();
    }

    private void apply() {
        if (!TextUtils.isEmpty(path)) {
            TinkerInstaller.onReceiveUpgradePatch(context, path);
        }
    }
}
