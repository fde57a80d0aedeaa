// Stand-in for the maker's library class com.app.commonlibrary.uploader.FileUploader (not served): multipart/form-data file upload.
package com.app.commonlibrary.uploader;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * POSTs the file as part "file" and the type as part "type" to url on a background thread. The
 * callbacks come on the main thread.
 */
public class FileUploader {

    public static final long MAX_FILE_SIZE = 5 * 1024 * 1024;

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    public static void upload(final String url, final File file, final String type, final UploadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (file == null || !file.isFile() || file.length() > MAX_FILE_SIZE) {
            final boolean tooLarge = file != null && file.isFile();
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (tooLarge) {
                        callback.onFileTooLarge();
                        callback.onOverSize();
                    }
                    callback.onFailure();
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final byte[] response = send(url, file, type, main, callback);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }, "FileUploader").start();
    }

    /** The reply body, or null when the upload failed. */
    private static byte[] send(String url, File file, String type, Handler main, final UploadCallback callback) {
        String boundary = "----FileUploader" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            byte[] head = ("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"type\"\r\n\r\n"
                    + (type == null ? "" : type) + "\r\n"
                    + "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(UTF_8);
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(UTF_8);
            long fileLength = file.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode((int) (head.length + fileLength + tail.length));
            OutputStream out = connection.getOutputStream();
            out.write(head);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long sent = 0;
                int lastPercent = -1;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    final int percent = (int) (sent * 100 / Math.max(1, fileLength));
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(percent);
                            }
                        });
                    }
                }
            } finally {
                in.close();
            }
            out.write(tail);
            out.close();
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream body = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = body.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            body.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
