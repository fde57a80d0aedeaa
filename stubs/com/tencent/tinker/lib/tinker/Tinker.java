// Stand-in for Tinker's com.tencent.tinker.lib.tinker.Tinker (Tinker is not served). A patch that
// TinkerInstaller.onReceiveUpgradePatch applied is kept under <filesDir>/tinker; from the next start
// on it counts as loaded, its key=value lines give packageConfig. No code is swapped.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;

public class Tinker {
    private static final String TAG = "Tinker.Tinker";
    private static Tinker instance;

    final Context context;
    private boolean installed;
    private TinkerLoadResult loadResult;

    private Tinker(Context context) {
        // While the Application attaches, it has no application context yet.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Tinker with(Context context) {
        // This stub creates an instance even before install has run; Tinker's with() throws a
        // TinkerRuntimeException in that case.
        if (instance == null) {
            instance = new Tinker(context);
        }
        return instance;
    }

    /** Called by TinkerInstaller.install at application start. */
    static synchronized Tinker install(Context context) {
        long start = SystemClock.elapsedRealtime();
        // Any instance that already exists, even one with() created, is replaced here; Tinker's
        // install throws when an instance is already set.
        instance = new Tinker(context);
        instance.installed = true;
        File patch = instance.patchFile();
        if (patch.isFile()) {
            try {
                TinkerLoadResult result = new TinkerLoadResult();
                Properties meta = new Properties();
                try (InputStream in = new FileInputStream(patch)) {
                    meta.load(in);
                }
                for (String key : meta.stringPropertyNames()) {
                    result.packageConfig.put(key, meta.getProperty(key));
                }
                result.currentVersion = md5(patch);
                File loaded = new File(instance.patchDir(), "loaded.version");
                result.versionChanged = !result.currentVersion.equals(read(loaded));
                write(loaded, result.currentVersion);
                result.costTime = SystemClock.elapsedRealtime() - start;
                instance.loadResult = result;
                TinkerLog.i(TAG, "patch loaded: %s", result.currentVersion);
            } catch (IOException e) {
                TinkerLog.e(TAG, "patch not loaded: %s", e);
            }
        }
        return instance;
    }

    File patchDir() {
        return new File(context.getFilesDir(), "tinker");
    }

    File patchFile() {
        return new File(patchDir(), "patch.apk");
    }

    public boolean isTinkerLoaded() {
        return loadResult != null;
    }

    public boolean isTinkerInstalled() {
        return installed;
    }

    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return loadResult;
    }

    /** Removes the applied patch; what is loaded stays until the next start. */
    public void cleanPatch() {
        File[] files = patchDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        TinkerLog.i(TAG, "patch cleaned");
    }

    static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    static String read(File file) throws IOException {
        return file.isFile() ? new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8") : null;
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), text.getBytes("UTF-8"));
    }
}
