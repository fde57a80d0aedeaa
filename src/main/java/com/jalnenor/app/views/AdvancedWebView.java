/*
 * Extends WebView so that file inputs on a page can open the system picker. The view installs its
 * own chrome client and stores any client that callers set, then forwards callbacks to it. When a
 * page asks for a file, the page's callback is stored and, on API 23 to 32, storage permission is
 * requested if missing. The chooser is then started from the enclosing activity. The host activity
 * must forward onActivityResult and onRequestPermissionsResult here. Each path either hands the
 * stored callback a result or null, or leaves it waiting for one of those two forwarded calls.
 */
package com.jalnenor.app.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * WebView whose pages can pick files: a file input opens the system picker (asking for storage
 * permission first where needed), and the host activity hands the picker's result and the
 * permission answer back through onActivityResult / onRequestPermissionsResult. The chrome client
 * set by the caller still gets its callbacks.
 */
public class AdvancedWebView extends WebView {
    /**
     * The host activity's forwarded results are matched against these codes; results with any
     * other code are ignored here.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 51426;
    private static final int REQUEST_CODE_STORAGE = 51427;

    /**
     * May be null. In that case the database quota and geolocation callbacks fall back to
     * WebChromeClient's defaults.
     */
    private WebChromeClient customChromeClient;
    /**
     * Callback of the file request in progress. At most one is kept, and it is cleared once
     * answered.
     */
    private ValueCallback<Uri[]> fileCallback;
    /**
     * Picker intent held while the storage permission dialog is open; it is cleared as soon as the
     * answer arrives.
     */
    private Intent pendingPickerIntent;

    public AdvancedWebView(Context context) {
        super(context);
        // super is called because this class's own setWebChromeClient only stores the client. The
        // internal client must be the one the WebView actually calls.
        super.setWebChromeClient(new ChromeClient());
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setWebChromeClient(new ChromeClient());
    }

    /**
     * The caller's client is stored instead of installed, so the file-picker handling stays
     * active.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        customChromeClient = client;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_PICKER || fileCallback == null) {
            return;
        }
        // parseResult gives the chosen Uris, or null when the picker was cancelled. Clearing the
        // callback afterwards lets the next file input start fresh.
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileCallback = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_STORAGE || pendingPickerIntent == null) {
            return;
        }
        Intent intent = pendingPickerIntent;
        pendingPickerIntent = null;
        // Anything other than a grant for the first permission answers the page with null. That
        // includes an empty result from an interrupted dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startPicker(intent);
        } else {
            cancelFileChooser();
        }
    }

    private void showFileChooser(ValueCallback<Uri[]> callback, Intent intent) {
        // Any earlier request is answered with null first, so a page never waits on a callback
        // that has been replaced.
        cancelFileChooser();
        fileCallback = callback;
        Activity activity = getActivity();
        if (activity == null) {
            cancelFileChooser();
        } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Below API 23 the permission is granted at install, and from 33 it is not requested.
            // In between, a missing grant defers the picker until onRequestPermissionsResult.
            pendingPickerIntent = intent;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_CODE_STORAGE);
        } else {
            startPicker(intent);
        }
    }

    private void startPicker(Intent intent) {
        Activity activity = getActivity();
        if (activity == null) {
            cancelFileChooser();
            return;
        }
        // The result returns through the activity, which must pass it on to onActivityResult with
        // this request code.
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
    }

    private void cancelFileChooser() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps contexts until an Activity is found. A view built with a non-activity context
        // yields null, and the file request is then answered with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Passes the callbacks the app's chrome clients use on to the caller's client, and opens the
     * picker for file inputs the caller's client does not handle.
     */
    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (customChromeClient != null) {
                customChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (customChromeClient != null) {
                customChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                                            long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            if (customChromeClient != null) {
                customChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize,
                        totalQuota, quotaUpdater);
            } else {
                super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota,
                        quotaUpdater);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (customChromeClient != null) {
                customChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // The caller's client is asked first. If it returns true, it owns the callback and
            // nothing is stored here.
            if (customChromeClient != null
                    && customChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                return true;
            }
            showFileChooser(filePathCallback, fileChooserParams.createIntent());
            // Returning true tells the WebView that the callback will be answered. If the
            // permission dialog is open, that answer comes from onRequestPermissionsResult;
            // otherwise it comes from onActivityResult or an immediate null.
            return true;
        }
    }
}
