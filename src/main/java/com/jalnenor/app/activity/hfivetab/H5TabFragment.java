/*
 * Provides the concrete tab page, which builds its own start address from user data. On the first
 * onCreateView, when a login token exists, it rewrites url to carry accountId, loginToken,
 * phoneNum, marketName and appVersion, then loads it. The view is cached so later calls reuse it.
 * onResume, also invoked when the tab is shown again, compares the login state with the stored
 * flag and rebuilds and reloads on any change. H5WebViewClient records the current address, posts
 * ApplyImmediatelyBus when a page matches onClickUrl, and switches between the loading, content,
 * error and no-network states, using errorShown so a failed load is not replaced by content.
 */
package com.jalnenor.app.activity.hfivetab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnenor.app.entity.eventbus.ApplyImmediatelyBus;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.views.SafeClickListener;
import com.jalnenor.app.webbridge.ShareWebViewClient;
import com.jalnenor.app.webbridge.UrlUtils;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

/**
 * H5的扩展
 *
 */
public class H5TabFragment extends BaseH5TabFragment {
    /**
     * View returned by the first onCreateView; keeping it means the WebView and page survive view
     * recreation.
     */
    private View contentView;

    /**
     * 用户是否登录
     */
    private boolean loggedIn;

    public H5TabFragment() {
        initFragment();
    }

    /**
     * 拼接用户参数并重新加载页面
     */
    private void reloadUrl() {
        if (!TextUtils.isEmpty(url)) {
            String[] urlArr = url.split("accountId");
            if (urlArr != null && urlArr.length > 0) {
                try {
                    if (!urlArr[0].contains("?")) {
                        urlArr[0] = urlArr[0] + "?";
                    } else if (!urlArr[0].endsWith("?") && !urlArr[0].endsWith("&")) {
                        urlArr[0] = urlArr[0] + "&";
                    }
                } catch (Exception e) {
                }
                url = urlArr[0] + "accountId=" + UserManager.getInstance().getAccountId();
                url += "&loginToken=" + UserManager.getInstance().getLoginToken();
                url += "&phoneNum=" + UserManager.getInstance().getPhoneNum();
                url += "&marketName=" + AppUtils.getMarketName(getContext());
                url += "&appVersion=" + AppUtils.getAppVersion();
            } else {
                if (url.contains("?")) {
                    url += "&accountId=";
                } else {
                    url += "?accountId=";
                }
                url += "&loginToken=" + UserManager.getInstance().getLoginToken();
                url += "&phoneNum=" + UserManager.getInstance().getPhoneNum();
                url += "&marketName=" + AppUtils.getMarketName(getContext());
                url += "&appVersion=" + AppUtils.getAppVersion();
            }
            // Loads straight into the WebView, bypassing loadUrl2's interception check and bridge
            // registration.
            getWebView().loadUrl(url);
        }
    }

    /**
     * keyCode 4 is KeyEvent.KEYCODE_BACK. Cache mode 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK and
     * stays set for later loads. Returns true only when the WebView stepped back, so the caller
     * should fall back to its own handling on false.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == 4 && getWebView().canGoBack()) {
            /**
             * 设置缓存模式
             */
            getWebView().getSettings().setCacheMode(1);
            /**
             * 处理回退事件
             */
            getWebView().goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new H5WebViewClient(this);
    }

    @Override
    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url,
                                                String databaseIdentifier, long quota, long estimatedDatabaseSize,
                                                long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the estimate, e.g. an estimated 5 MB database gets a 10 MB quota.
                quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Skips work once the fragment is detached from its activity.
                if (getActivity() == null) {
                    return;
                }
                // 页面加载完毕时才请求图片
                if (newProgress >= 100) {
                    // Lifts the image block set in initWebView, so images load only after the page
                    // reports 100 percent.
                    getWebView().getSettings().setBlockNetworkImage(false);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
    }

    @Override
    public void loadData() {
        // Pull to refresh reloads the page and ends the refresh animation after a fixed 500 ms,
        // whether or not the reload has finished.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    getWebView().reload();
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                        }
                    }, 500);
                }
            });
        }
        // The loading state stays until onPageFinished calls showContent or onReceivedError shows
        // an error page.
        showLoading(R.id.loading_page_container, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs once per instance. The login state recorded here is the baseline that onResume
        // compares against. When logged out, url stays as onCreate left it.
        if (contentView == null) {
            contentView = super.onCreateView(inflater, container, savedInstanceState);
            boolean loggedIn2 = !TextUtils.isEmpty(UserManager.getInstance().getLoginToken());
            this.loggedIn = loggedIn2;
            if (!TextUtils.isEmpty(url) && this.loggedIn) {
                String[] urlArr = url.split("accountId");
                if (urlArr != null && urlArr.length > 0) {
                    try {
                        if (!urlArr[0].contains("?")) {
                            urlArr[0] = urlArr[0] + "?";
                        } else if (!urlArr[0].endsWith("?") && !urlArr[0].endsWith("&")) {
                            urlArr[0] = urlArr[0] + "&";
                        }
                    } catch (Exception e) {
                    }
                    url = urlArr[0] + "accountId=" + UserManager.getInstance().getAccountId();
                    url += "&loginToken=" + UserManager.getInstance().getLoginToken();
                    url += "&phoneNum=" + UserManager.getInstance().getPhoneNum();
                    url += "&marketName=" + AppUtils.getMarketName(getContext());
                    url += "&appVersion=" + AppUtils.getAppVersion();
                } else {
                    if (url.contains("?")) {
                        url += "&accountId=";
                    } else {
                        url += "?accountId=";
                    }
                    url += "&loginToken=" + UserManager.getInstance().getLoginToken();
                    url += "&phoneNum=" + UserManager.getInstance().getPhoneNum();
                    url += "&marketName=" + AppUtils.getMarketName(getContext());
                    url += "&appVersion=" + AppUtils.getAppVersion();
                }
            }
            // Goes through loadUrl2, so an intercepted start address is never loaded.
            loadInitialUrl();
        }
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Lets a tab shown again through hide/show pick up login changes. This also re-runs the
        // base onResume, which may start the monitor task again.
        if (!hidden) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isLoggedIn2 = !TextUtils.isEmpty(UserManager.getInstance().getLoginToken());
        // Both login and logout trigger a rebuild and reload; the flag is updated only afterwards.
        if (isLoggedIn2 != this.loggedIn) {
            // 登录状态变化后重新加载
            reloadUrl();
            this.loggedIn = isLoggedIn2;
        }
    }

    /**
     * 页面加载的WebViewClient
     */
    private class H5WebViewClient extends ShareWebViewClient {

        public H5WebViewClient(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Content is revealed 200 ms after the finish unless this load showed an error page.
            // The flag is then cleared so the next load starts fresh.
            if (!errorShown) {
                contentView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showContent();
                    }
                }, 200);

            }
            errorShown = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentUrl = url;
            // Substring match: any address containing onClickUrl posts the event, on every page
            // start that matches.
            if(!TextUtils.isEmpty(onClickUrl) && url.contains(onClickUrl)) {
                EventBus.getDefault().post(new ApplyImmediatelyBus());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Intercepted addresses are passed to the inherited handleUrl instead of showing an
            // error page.
            if (UrlUtils.shouldIntercept(failingUrl)) {
                handleUrl(view, failingUrl);
            } else {
                // Retry shows the loading page and rebuilds the address with current user data
                // before loading again.
                SafeClickListener retryClickListener = new SafeClickListener() {

                    @Override
                    protected void onSafeClick(View v) {
                        // 显示正在加载
                        showLoading(R.id.loading_page_container, 0);
                        reloadUrl();
                    }
                };
                // Picks the no-network page when no connection is available, and the general error
                // page otherwise; both use the same retry listener.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    // 没有网络显示
                    showNoNetwork(R.id.loading_page_container, retryClickListener, 0);
                } else {
                    // 显示错误
                    showError(R.id.loading_page_container, retryClickListener, 0);
                }
                // Set after showing the page so the onPageFinished that follows skips showContent.
                errorShown = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is always cancelled on a certificate error and is never told to proceed.
            handler.cancel();
        }

        /**
         * Records the address before the inherited client decides whether to override the load.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 保存当前页面url
            currentUrl = url;
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
