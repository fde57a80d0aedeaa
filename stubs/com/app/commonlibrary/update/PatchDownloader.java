// Stand-in for the maker's com.app.commonlibrary.update.PatchDownloader (not served): downloads a
// patch or an app update over HTTP into a file (md5-checked when one is given), and shows the update dialog.
package com.app.commonlibrary.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class PatchDownloader {

    public interface PatchDownloadListener {
        void downloadError(String msg);

        void downloadSuccess(String filePth);
    }

    private static final PatchDownloader instance = new PatchDownloader();
    private static File lastFile;

    public static PatchDownloader getInstance() {
        return instance;
    }

    /** Deletes the file of the previous download. */
    public static synchronized void reset() {
        if (lastFile != null) {
            lastFile.delete();
            lastFile = null;
        }
    }

    /** Downloads on the calling thread (not the main one); the listener is called on the main thread. */
    public static void download(Context context, String url, String md5, final PatchDownloadListener listener) {
        String error = null;
        File file = new File(context.getApplicationContext().getCacheDir(), "update/" + Uri.parse(url).getLastPathSegment());
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    digest.update(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(hex.toString())) {
                file.delete();
                error = "md5 mismatch";
            }
        } catch (Exception e) {
            file.delete();
            error = String.valueOf(e.getMessage());
        }
        synchronized (PatchDownloader.class) {
            lastFile = error == null ? file : null;
        }
        final String message = error;
        final String path = file.getAbsolutePath();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (message == null) {
                    listener.downloadSuccess(path);
                } else {
                    listener.downloadError(message);
                }
            }
        });
    }

    /**
     * Asks to update to versionName; "立即更新" downloads the apk and opens the installer. A forced
     * update can't be put off.
     */
    public void showUpdate(final Context context, boolean force, String desc, int versionCode, String versionName,
                           final String url, final String md5, final PatchDownloadListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage(desc)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(context, "正在下载新版本", Toast.LENGTH_SHORT).show();
                        new Thread() {
                            @Override
                            public void run() {
                                download(context, url, md5, new PatchDownloadListener() {
                                    @Override
                                    public void downloadError(String msg) {
                                        Toast.makeText(context, "下载失败 " + msg, Toast.LENGTH_SHORT).show();
                                        if (listener != null) {
                                            listener.downloadError(msg);
                                        }
                                    }

                                    @Override
                                    public void downloadSuccess(String filePth) {
                                        try {
                                            context.startActivity(new Intent(Intent.ACTION_VIEW)
                                                    .setDataAndType(Uri.fromFile(new File(filePth)), "application/vnd.android.package-archive")
                                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        } catch (RuntimeException e) {
                                            Toast.makeText(context, "已下载到 " + filePth, Toast.LENGTH_LONG).show();
                                        }
                                        if (listener != null) {
                                            listener.downloadSuccess(filePth);
                                        }
                                    }
                                });
                            }
                        }.start();
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
