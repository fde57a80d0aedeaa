// Stand-in for Tinker's com.tencent.tinker.lib.tinker.TinkerInstaller (Tinker is not served): installs
// Tinker at start and applies a received patch (kept under <filesDir>/tinker, loaded at the next start).
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TinkerInstaller {
    private static final String TAG = "Tinker.TinkerInstaller";

    public static void setLogIml(TinkerLog.TinkerLogImp imp) {
        TinkerLog.setTinkerLogImp(imp);
    }

    /** With upgradeRetry, a patch whose apply failed last time is applied again. */
    public static Tinker install(DefaultApplicationLike applicationLike, boolean upgradeRetry) {
        Tinker tinker = Tinker.install(applicationLike.getApplication());
        File retry = new File(tinker.patchDir(), "retry.path");
        if (upgradeRetry && retry.isFile()) {
            try {
                String path = Tinker.read(retry);
                retry.delete();
                onReceiveUpgradePatch(applicationLike.getApplication(), path);
            } catch (IOException e) {
                TinkerLog.e(TAG, "retry failed: %s", e);
            }
        }
        return tinker;
    }

    /** Applies the patch file on a background thread; it is loaded from the next start on. */
    public static void onReceiveUpgradePatch(Context context, final String patchLocation) {
        final Tinker tinker = Tinker.with(context);
        new Thread() {
            @Override
            public void run() {
                try {
                    File target = tinker.patchFile();
                    target.getParentFile().mkdirs();
                    Files.copy(new File(patchLocation).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    TinkerLog.i(TAG, "patch applied: %s, restart to load it", patchLocation);
                } catch (IOException e) {
                    try {
                        Tinker.write(new File(tinker.patchDir(), "retry.path"), patchLocation);
                    } catch (IOException ignored) {
                    }
                    TinkerLog.e(TAG, "patch not applied: %s", e);
                }
            }
        }.start();
    }
}
