/*
 * Base for product H5 fragments. It builds an AdvancedWebView in code, configures its settings,
 * download listener, touch filter and a JavaScript bridge named jsObj, and places it in
 * root_container alongside the loading, error, download-progress and copy-phone views. Subclasses
 * supply the WebViewClient and WebChromeClient and drive the loading and error views through the
 * protected show and hide methods. onCreate reads the url and onclick_url arguments into
 * productUrl and linkUrl, and initViews has to run before any method that uses the views or
 * webView. While the fragment is resumed, a Handler repeats monitorTask every second to evaluate a
 * registration monitor on the page and report the page URL once it is done.
 */
package com.jalnenor.app.activity.loancenter.fragment.h5base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.ProductRegisterMonitor;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.util.DeviceHelper;
import com.jalnenor.app.util.LogUtils;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.views.AdvancedWebView;
import com.jalnenor.app.views.PagerFragment;
import com.jalnenor.app.views.SafeClickListener;
import com.jalnenor.app.webbridge.BrowserActivity;
import com.jalnenor.app.webbridge.UrlUtils;
import com.jalnenor.app.webbridge.WebMonitorHelper;
import com.zhiqianba.app.R;

public abstract class ProductH5ParentFragment extends PagerFragment {

    /**
     * Page address; onCreate makes sure it has an accountId parameter, and subclasses rewrite it
     * with login values.
     */
    public String productUrl;

    /**
     * Read from onclick_url; LoanProductH5Fragment posts ApplyImmediatelyBus when a page it starts
     * contains this text.
     */
    public String linkUrl;

    protected ViewGroup rootContainer;

    /**
     * Last URL that was started or requested, written by the subclass WebViewClient.
     */
    public String currentUrl;

    private AdvancedWebView webView;

    /**
     * Time of the last ACTION_UP on the WebView, used to swallow a second one that comes within
     * 400 ms.
     */
    private long lastTouchTime;

    /**
     * Set by a subclass client when a load fails and cleared when the page finishes.
     */
    protected volatile boolean loadFailed;

    protected ImageView loadingIcon;

    protected LinearLayout errorLayout;
    protected ImageView errorIcon;
    protected TextView errorText;
    protected TextView refreshButton;

    protected ImageView copyPhoneIcon;

    private RelativeLayout downloadContainer;

    private ImageView downloadBgIcon;

    private TextView downloadPercentText;

    @Override
    @SuppressLint("JavascriptInterface")
    @TargetApi(9)
    protected void initViews(View groupView) {
        rootContainer = (ViewGroup) groupView.findViewById(R.id.root_container);
        setupWebView(getActivity(), groupView);
        // Clients and the bridge are attached before anything loads; webView is created only in
        // setupWebView, so every later method depends on this call.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createWebChromeClient());
        webView.addJavascriptInterface(createJsBridge(), "jsObj");
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long currentTime = System.currentTimeMillis();
                    // Consumes an ACTION_UP that comes less than 400 ms after the previous one.
                    // The time is updated on each up, so ups at 1000, 1300 and 1800 ms pass, are
                    // consumed, and pass again (a gap of 500 ms from 1300).
                    if (currentTime - lastTouchTime < 400) {
                        lastTouchTime = currentTime;
                        return true;
                    }
                    lastTouchTime = currentTime;
                    return false;
                }
                return false;
            }
        });

        // 消除阴影的代码
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Added to root_container after setup; onDestroy removes it before destroying it.
        rootContainer.addView(webView);

        downloadContainer = (RelativeLayout) groupView.findViewById(R.id.download_container_ly);
        downloadBgIcon = (ImageView) groupView.findViewById(R.id.web_download_bg_iv);
        downloadPercentText = (TextView) groupView.findViewById(R.id.download_percent_tv);


        loadingIcon = (ImageView) groupView.findViewById(R.id.iv_loading);
        // The loading animation starts at once, and subclasses hide it on full progress or on an
        // error.
        showLoadingAnimation();

        errorLayout = (LinearLayout) groupView.findViewById(R.id.loading_error_ly);
        errorIcon = (ImageView) groupView.findViewById(R.id.loading_error_iv);
        errorText = (TextView) groupView.findViewById(R.id.loading_error_tv);
        refreshButton = (TextView) groupView.findViewById(R.id.refresh_btn);
        hideErrorView();

        copyPhoneIcon = (ImageView) groupView.findViewById(R.id.copy_phone_iv);
        // The copy-phone icon shows only when a login token exists at the time the view is
        // created.
        copyPhoneIcon.setVisibility(!TextUtils.isEmpty(UserManager.getInstance().getLoginToken()) ? View.VISIBLE : View.GONE);

    }

    @SuppressLint("JavascriptInterface")
    protected void loadUrlIfValid(WebView webView, String url) {
        // A null WebView or an empty URL does nothing, and custom-scheme URLs are not loaded here.
        if (webView != null && !TextUtils.isEmpty(url)) {
            if (UrlUtils.isCustomScheme(url)) {
                return;
            }
            // Registers the bridge again under jsObj on this fragment's own webView, even when a
            // different WebView is passed in.
            ProductH5ParentFragment.this.webView.addJavascriptInterface(createJsBridge(), "jsObj");
            webView.loadUrl(url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loan_product_h5;
    }

    protected abstract WebViewClient createWebViewClient();

    protected abstract WebChromeClient createWebChromeClient();


    protected void showLoadingAnimation() {
        // Sets the frame drawable again and starts it each time the view is shown.
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.setImageResource(R.drawable.frame_loading);
        ((AnimationDrawable) loadingIcon.getDrawable()).start();
    }

    protected void hideLoadingAnimation() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
    }

    protected void hideErrorView() {
        errorLayout.setVisibility(View.GONE);
        errorIcon.clearAnimation();
        errorIcon.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
    }

    /**
     * Shows only the empty error container, with the icon, text and button hidden; subclasses use
     * it as a backdrop while a retry reloads.
     */
    protected void showErrorView() {
        errorLayout.setVisibility(View.VISIBLE);
        errorIcon.clearAnimation();
        errorIcon.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
    }

    protected void reloadPage() {
        loadUrlIfValid(webView, productUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productUrl = getArguments().getString("url");
            linkUrl = getArguments().getString("onclick_url");
            // Adds an empty accountId parameter when it is missing, using "&" or "?" depending on
            // whether a query already exists: "p" becomes "p?accountId=" and "p?a=1" becomes
            // "p?a=1&accountId=". Subclasses later split on "accountId" to replace it.
            if (!TextUtils.isEmpty(productUrl) && !productUrl.contains("accountId=")) {
                if (productUrl.contains("?")) {
                    productUrl += "&accountId=";
                } else {
                    productUrl += "?accountId=";
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the WebView from the layout, then stops it, clears it and destroys it.
        rootContainer.removeAllViews();
        webView.stopLoading();
        webView.clearCache(true);
        webView.clearHistory();
        webView.freeMemory();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        ProductRegisterMonitor registerMonitor = WebMonitorHelper.getMonitor(getActivity());
        // The monitor task is removed only under the same condition that onResume uses to post it.
        if (registerMonitor != null && TextUtils.isEmpty(registerMonitor.url)) {
            handler.removeCallbacks(monitorTask);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        ProductRegisterMonitor registerMonitor = WebMonitorHelper.getMonitor(getActivity());
        if (registerMonitor != null && TextUtils.isEmpty(registerMonitor.url)) {
            handler.post(monitorTask);
        }

    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; monitorTask and its repeats
     * run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * 页面监听任务
     */
    private Runnable monitorTask = new Runnable() {
        @Override
        public void run() {
            // Checks the monitor again on each run, and stops rescheduling once there is no
            // monitor or its url is no longer empty.
            final ProductRegisterMonitor registerMonitor = WebMonitorHelper.getMonitor(getActivity());
            if (registerMonitor != null && TextUtils.isEmpty(registerMonitor.url)) {
                WebMonitorHelper.evaluateMonitor(
                        ProductH5ParentFragment.this.webView,
                        registerMonitor,
                        new WebMonitorHelper.Callback() {
                            @Override
                            public void onDone() {
                                // Stops the repeating task, then sends the current page URL only
                                // while the fragment is still attached and that URL is not empty.
                                handler.removeCallbacks(monitorTask);
                                // 提交注册
                                if (getActivity() != null) {
                                    String currentUrl = WebMonitorHelper.getCurrentPageUrl(getActivity());
                                    if (!TextUtils.isEmpty(currentUrl)) {
                                        HttpApi.saveProductApply(getActivity(), currentUrl);
                                    }
                                }
                            }
                        }
                );
                // Reschedules itself every 1000 ms while the condition holds, whether or not
                // evaluateMonitor has called onDone yet.
                handler.postDelayed(this, 1000);

            }
        }
    };

    public WebView getWebView() {
        return webView;
    }

    /**
     * Forwards every WebView download to handleDownload, ignoring the user agent, type and size.
     */
    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            handleDownload(url);
        }
    }

    private void handleDownload(String url) {
        try {
            // A download starts only when the host is a BrowserActivity; the page id falls back to
            // the current time in milliseconds when empty.
            if (getActivity() != null && getActivity() instanceof BrowserActivity) {
                String pageId = ((BrowserActivity) getActivity()).getPageId();
                if (TextUtils.isEmpty(pageId)) {
                    pageId = (System.currentTimeMillis() + "");
                }
                DeviceHelper.DownloadHelper.download(getContext(), url, pageId, new DeviceHelper.DownloadHelper.DownloadCallback() {
                    @Override
                    public void onStart() {
                        // Shows an animated overlay with the percent text while the download runs;
                        // it is hidden on completion or on error.
                        downloadContainer.setVisibility(View.VISIBLE);
                        downloadBgIcon.setVisibility(View.VISIBLE);
                        downloadPercentText.setVisibility(View.VISIBLE);
                        AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.web_download_bg);
                        downloadBgIcon.setImageDrawable(drawable);
                        drawable.start();
                    }

                    @Override
                    public void onProgress(String percent) {
                        LogUtils.log("progress" + percent);
                        downloadPercentText.setText(percent);
                    }

                    @Override
                    public void onCompleted(String percent) {
                        LogUtils.log("completed" + percent);
                        downloadBgIcon.clearAnimation();
                        downloadContainer.setVisibility(View.GONE);
                        downloadBgIcon.setVisibility(View.GONE);
                        downloadPercentText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LogUtils.log("onError" + errorMsg);
                        downloadBgIcon.clearAnimation();
                        downloadContainer.setVisibility(View.GONE);
                        downloadBgIcon.setVisibility(View.GONE);
                        downloadPercentText.setVisibility(View.GONE);
                    }
                });
            }

        } catch (Exception ex) {
            // Any exception is only logged and the download is dropped.
            LogUtils.log("handleDownload error: " + ex);
        }
    }

    private void setupWebView(Context context, View groupView) {
        // Created with the passed context; initViews adds it to root_container after the clients
        // are set.
        webView = new AdvancedWebView(context);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(getResources().getColor(R.color.color_F7F7F7));

        // 设置下载监听器
        webView.setDownloadListener(new DownloadStartListener());

        WebSettings webSettings = webView.getSettings();
        // 启用js功能
        webSettings.setJavaScriptEnabled(true);

        // 启用内置缩放装置
        webSettings.setBuiltInZoomControls(true);
        // 禁止显示webkit页面的放大缩小工具
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb, pinch zoom stays enabled but the on-screen zoom buttons are hidden.
            webSettings.setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, mixed HTTP and HTTPS content loads in compatibility mode.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        /**
         * 启用DOM Storage
         */
        webSettings.setDomStorageEnabled(true);
        /**
         * 设置Application caches 缓存目录
         */
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        // The app cache is limited to 8 MB (1024 × 1024 × 8 bytes) and stored in the application's
        // cache directory.
        String appCachePath = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        /**
         * 设置可以访问文件
         */
        webView.getSettings().setAllowFileAccess(true);
        /**
         * 设置支持应用缓存
         */
        webView.getSettings().setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Web database files go in the app's private directory named "database".
        String dir = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        /**
         * 设置数据库缓存路径
         */
        webView.getSettings().setDatabasePath(dir);
        /**
         * 优先级渲染可以设置
         */
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);


        //将图片调整到适合webView的大小
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);

        // 先不加载网络图片，页面加载完成后再开启
        webSettings.setBlockNetworkImage(true);
        //支持定位
        webSettings.setGeolocationEnabled(true);

        // Geolocation permissions are stored under the app's files directory.
        webSettings.setGeolocationDatabasePath(context.getFilesDir().getPath());
        // Appends a fixed suffix straight onto the default user agent, with no separator.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "xulugj");

    }

    /**
     * 设置js桥
     */
    private Object createJsBridge() {
        // The page calls checkLoaded through jsObj, on a WebView background thread. It returns the
        // account id when a token exists and the id is not empty, and otherwise returns an empty
        // string; with no token it also opens LoginPhoneActivity.
        return new Object() {
            @JavascriptInterface
            public String checkLoaded() {
                if (!TextUtils.isEmpty(UserManager.getInstance().getLoginToken())) {
                    String accountId = UserManager.getInstance().getAccountId();
                    if (!TextUtils.isEmpty(accountId)) {
                        return accountId;
                    }
                } else {
                    Intent intent = new Intent(getActivity(), LoginPhoneActivity.class);
                    startActivity(intent);
                }
                return "";
            }
        };
    }

    protected void showLoadingErrorLy(SafeClickListener listener) {
        errorLayout.setVisibility(View.VISIBLE);
        errorIcon.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        try {
            // Both branches use the same icon, and only the message differs between having no
            // connection and other failures.
            if (!NetworkUtils.isNetworkConnected(this.getContext())) {
                errorText.setText("网络不给力哦...");
                errorIcon.setImageResource(R.drawable.network_error);
            } else {
                errorText.setText("加载出现问题，请点击重试");
                errorIcon.setImageResource(R.drawable.network_error);
            }
            ((AnimationDrawable) errorIcon.getDrawable()).start();
            refreshButton.setOnClickListener(listener);
        } catch (Exception ex) {
        }
    }

}
