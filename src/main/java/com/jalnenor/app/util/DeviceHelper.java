/*
 * Groups three nested helpers. AppInfoUtil builds a JSON text describing the app, device and
 * account. Downloader, and its adapter DownloadHelper, fetch a URL into the app's private files
 * folder. Downloader calls onStart on the caller's thread, does the network and file work on a new
 * thread, and posts progress, completion or error back through a main-looper Handler.
 * DownloadHelper only forwards each Downloader callback to its own interface, with onComplete
 * passed on as onCompleted.
 */
package com.jalnenor.app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Device and app facts for requests, and file downloads for web pages.
 */
public class DeviceHelper {

    public static class AppInfoUtil {

        /** The app, device and current user as JSON text, sent with every request. */
        public static String getAppInfo(Context context) {
            // Built fresh on each call. appVersion is the installed package's versionName, not the
            // build constant, and channel and deviceId are "" when AppUtils cannot read them.
            JsonObject info = new JsonObject();
            info.addProperty("appVersion", AppUtils.getVersionName(context));
            info.addProperty("channel", getChannel(context));
            info.addProperty("platform", "android");
            info.addProperty("deviceModel", Build.MODEL);
            info.addProperty("osVersion", Build.VERSION.RELEASE);
            info.addProperty("deviceId", AppUtils.getDeviceId(context));
            info.addProperty("accountId", UserManager.getInstance().getAccountId());
            return info.toString();
        }

        public static String getChannel(Context context) {
            return AppUtils.getChannel(context);
        }
    }

    /** Downloads url into the app's download folder; callbacks run on the main thread. */
    public static class Downloader {

        public interface Callback {
            void onStart();

            void onProgress(String progress);

            void onComplete(String path);

            void onError(String message);
        }

        public static void download(final Context context, final String url, final String pageId, final Callback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            // onStart runs synchronously on the calling thread before the worker thread starts;
            // the other callbacks arrive later through the Handler.
            callback.onStart();
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The file name is pageId, an underscore and the URL's last path segment;
                        // for example, pageId "p1" and ".../docs/a.pdf" give "p1_a.pdf". A URL
                        // with no path uses "file", and an existing file of that name is
                        // overwritten.
                        String name = Uri.parse(url).getLastPathSegment();
                        File dir = new File(context.getFilesDir(), "download");
                        // The result of mkdirs is ignored. If the folder cannot be made, opening
                        // the output stream fails and the error ends in onError.
                        dir.mkdirs();
                        final File file = new File(dir, pageId + "_" + (TextUtils.isEmpty(name) ? "file" : name));
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        // getContentLength gives -1 when the server sends no length. In that case
                        // no progress is posted, only completion.
                        long total = connection.getContentLength();
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            long done = 0;
                            // read returns -1 at the end of the stream, and the loop stops on any
                            // value that is not above 0.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                                done += n;
                                if (total > 0) {
                                    // Whole percent of the bytes read so far; for example, 4096 of
                                    // 10 000 bytes gives "40%". One post is queued for each buffer
                                    // read.
                                    final String percent = done * 100 / total + "%";
                                    main.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onProgress(percent);
                                        }
                                    });
                                }
                            }
                        } finally {
                            // disconnect runs after both streams have closed, whether the copy
                            // finished or threw.
                            connection.disconnect();
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete(file.getAbsolutePath());
                            }
                        });
                    } catch (final Exception e) {
                        // Any failure lands here: a bad URL, an HTTP error or an I/O error. A null
                        // message is posted as the text "null".
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(String.valueOf(e.getMessage()));
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /** Same download as Downloader. */
    public static class DownloadHelper {

        public interface DownloadCallback {
            void onStart();

            void onProgress(String percent);

            void onCompleted(String path);

            void onError(String errorMsg);
        }

        /**
         * progress passes through unchanged, so DownloadCallback.onProgress also receives text
         * such as "40%".
         */
        public static void download(Context context, String url, String pageId, final DownloadCallback callback) {
            Downloader.download(context, url, pageId, new Downloader.Callback() {
                @Override
                public void onStart() {
                    callback.onStart();
                }

                @Override
                public void onProgress(String progress) {
                    callback.onProgress(progress);
                }

                @Override
                public void onComplete(String path) {
                    callback.onCompleted(path);
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            });
        }
    }
}
