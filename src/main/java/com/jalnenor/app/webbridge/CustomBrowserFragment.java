/*
 * Plugs its own WebView and Chrome clients into BaseBrowserFragment and reports page events
 * outward. The constructor sets the pending load state, so BaseFragment calls loadData, and with
 * it startLoading, in onActivityCreated. Navigations reach the URL-loading listener and the
 * UrlListener before ShareWebViewClient decides how to handle them, and titles reach the
 * TitleListener. Page errors show an error layout, and the loadFailed and reloading flags decide
 * when onPageFinished hides it again.
 */
package com.jalnenor.app.webbridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnenor.app.entity.eventbus.ApplyImmediatelyBus;
import com.jalnenor.app.util.LogUtil2;
import com.jalnenor.app.util.NetworkUtils;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

public class CustomBrowserFragment extends BaseBrowserFragment {

    public interface UrlListener {
        public void onUrlChanged(String url);
    }

    private UrlListener urlListener;

    public void setUrlListener(UrlListener listener) {
        this.urlListener = listener;
    }

    public CustomBrowserFragment() {
        markDataPending();
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new BrowserWebViewClient(this);
    }

    class BrowserWebViewClient extends ShareWebViewClient {

        public BrowserWebViewClient(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After a successful reload, the error layout is hidden 200 ms later. A failed load
            // has already set loadFailed in onReceivedError, so its error stays visible. Both
            // flags are reset after every finished page.
            if (reloading && !loadFailed) {
                errorLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        errorLayout.setVisibility(View.GONE);
                    }
                }, 200);
            }
            loadFailed = false;
            reloading = false;
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentUrl = url;
            // the query string may carry the login token and phone number
            int queryStart = url == null ? -1 : url.indexOf('?');
            LogUtil2.log("url==" + (queryStart < 0 ? url : url.substring(0, queryStart)));
            LogUtil2.log("mOnClickUrl==" + onClickUrl);
            // Posts ApplyImmediatelyBus on the default EventBus whenever the starting URL contains
            // onClickUrl as a substring.
            if (!TextUtils.isEmpty(onClickUrl)) {
                if (url.contains(onClickUrl)) {
                    EventBus.getDefault().post(new ApplyImmediatelyBus());
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // URLs that UrlUtils.shouldIntercept accepts are passed to handleUrl instead of
            // showing the error layout.
            if (UrlUtils.shouldIntercept(failingUrl)) {
                handleUrl(view, failingUrl);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                try {
                    // Both branches use the same image and differ only in the message, which
                    // depends on network availability; the image's drawable is then started as an
                    // animation.
                    if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                        errorText.setText("网络不给力哦...");
                        errorImage.setImageResource(R.drawable.network_error);
                    } else {
                        errorText.setText("加载出现问题，请点击重试");
                        errorImage.setImageResource(R.drawable.network_error);
                    }
                    ((AnimationDrawable) errorImage.getDrawable()).start();
                } catch (Exception e) {
                }
                // This keeps onPageFinished, which follows the failed load, from hiding the error
                // layout.
                loadFailed = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such pages fail instead of loading.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both listeners are told the new URL before delegating. The return value is
            // ShareWebViewClient's decision on whether to take over the load.
            if (getUrlLoadingListener() != null) {
                getUrlLoadingListener().onUrlLoading(url);
            }
            if (urlListener != null) {
                urlListener.onUrlChanged(url);
            }
            currentUrl = url;
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                                long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the page's estimated size; for example, an estimate of 5 MB yields
                // a 10 MB quota.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Without an activity no dialog can be shown, so the request is denied. Allow,
                // deny and cancel each answer with retain set to false, so the choice is not
                // remembered and the origin is asked again later.
                if (getActivity() == null) {
                    callback.invoke(origin, false, false);
                    return;
                }
                new AlertDialog.Builder(getActivity())
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (getActivity() == null) {
                    return;
                }

                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // The bar is hidden once progress reaches 100 and shown for any lower value.
                    progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles reach BrowserActivity.onTitleChanged when that activity is the registered
                // listener.
                if (getTitleListener() != null) {
                    getTitleListener().onTitleChanged(title);
                }
            }
        };
    }

    @Override
    public void loadData() {
        startLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
