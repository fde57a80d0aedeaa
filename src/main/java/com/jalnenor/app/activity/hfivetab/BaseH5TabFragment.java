/*
 * Hosts a WebView inside a fragment and supplies its shared setup for subclasses. onCreate reads
 * the "url" and "onclick_url" arguments and makes sure url carries an accountId parameter.
 * onCreateView builds and configures a new WebView, installs the subclass's clients and a
 * JavaScript bridge named "jsObj", and attaches it to root_container. Page downloads go to
 * downloadFile, which drives the progress overlay views looked up at the end of onCreateView, so
 * those views must exist before any download callback fires. While resumed, a handler runs a
 * monitor task every second when a monitor with an empty url exists; onPause stops it and
 * onDestroy tears the WebView down.
 */
package com.jalnenor.app.activity.hfivetab;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.ProductRegisterMonitor;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.util.DeviceHelper;
import com.jalnenor.app.util.LogUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.views.AdvancedWebView;
import com.jalnenor.app.webbridge.BaseFragment;
import com.jalnenor.app.webbridge.BrowserActivity;
import com.jalnenor.app.webbridge.WebMonitorHelper;
import com.jalnenor.app.webbridge.UrlUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhiqianba.app.R;

/**
 * H5的基类扩展
 *
 */
@SuppressLint("ClickableViewAccessibility")
public abstract class BaseH5TabFragment extends BaseFragment{

    /**
     * Start address from the "url" argument; onCreate may append "accountId=", and subclasses may
     * rebuild it before loading.
     */
    public String url;
    private AdvancedWebView webView;
    protected ViewGroup rootContainer;
    /**
     * Last address seen by the page client; H5TabFragment's client writes it in onPageStarted and
     * shouldOverrideUrlLoading.
     */
    public String currentUrl;
    /**
     * Shared with the subclass's client: set when an error page is shown so the next
     * onPageFinished does not replace it with content.
     */
    protected boolean errorShown;

    protected SmartRefreshLayout refreshLayout;

    // 点击“立即申请”的url
    public String onClickUrl;

    /**
     * Time in milliseconds of the last ACTION_UP seen by the touch listener, whether it was
     * filtered or passed on.
     */
    private long lastTouchTime;

    private RelativeLayout downloadContainer;
    private ImageView downloadBgImage;
    private TextView downloadPercentText;

    /**
     * Each call makes a brand-new WebView, which is why onCreateView destroys the previous one
     * first; the view is only configured here and the caller attaches it. Network images start
     * blocked, and H5TabFragment's chrome client lifts the block once progress reaches 100.
     */
    private void initWebView(Context context, View root) {
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refresh_webView);
        webView = new AdvancedWebView(context);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webView.setDownloadListener(new FileDownloadListener());

        WebSettings ws = webView.getSettings();
        //支持js调用
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(true);
        //隐藏缩放控件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ws.setDisplayZoomControls(false);
        }
        // 支持https和http混合加载
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings
                    .MIXED_CONTENT_COMPATIBILITY_MODE);  //注意安卓5.0以上的权限
        }
        ws.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored in the app's cache
        // directory set just below.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
        String appCachePath = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // 启用数据库
        ws.setDatabaseEnabled(true);
        // 设置数据库路径
        String dir = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath();
        // Web databases live in the app-private "database" directory from getDir.
        webView.getSettings().setDatabasePath(dir);
        // 提高渲染的优先级
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 网页内容的宽度是否可大于WebView控件的宽度
        ws.setUseWideViewPort(true);
        // 缩放比例 1
        ws.setLoadWithOverviewMode(true);
        // 设置网络图片不加载
        ws.setBlockNetworkImage(true);
        // 设置user-agent字段标识
        ws.setUserAgentString(ws.getUserAgentString() + "xulugj");
        // 启用地理定位
        ws.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        ws.setGeolocationDatabasePath(context.getFilesDir().getPath());
    }

    /**
     * 下载文件
     * @param url 地址
     */
    private void downloadFile(final String url) {
        // Only runs when the host activity is a BrowserActivity; otherwise the download request is
        // silently ignored. Any exception, including from the overlay views, is only logged.
        try {
            if(getActivity() != null && getActivity() instanceof BrowserActivity) {
                BrowserActivity activity = (BrowserActivity) getActivity();
                String pageId = activity.getPageId();
                // With no page id, the current time in milliseconds, as a string, is used as the
                // id instead.
                if (TextUtils.isEmpty(pageId)) {
                    pageId = System.currentTimeMillis() + "";
                }
                DeviceHelper.Downloader.download(getContext(), url, pageId, new DeviceHelper.Downloader.Callback() {
                    @Override
                    public void onStart() {
                        // Shows the overlay and starts the frame animation; the cast needs
                        // web_download_bg to be an AnimationDrawable resource or it throws.
                        downloadContainer.setVisibility(View.VISIBLE);
                        downloadBgImage.setVisibility(View.VISIBLE);
                        downloadPercentText.setVisibility(View.VISIBLE);
                        AnimationDrawable animationDrawable = (AnimationDrawable)
                                getResources().getDrawable(R.drawable.web_download_bg);
                        downloadBgImage.setImageDrawable(animationDrawable);
                        animationDrawable.start();
                    }

                    @Override
                    public void onProgress(String progress) {
                        LogUtils.log("progress" + progress);
                        // Progress arrives as a ready-made string and is shown as is.
                        downloadPercentText.setText(progress);
                    }

                    @Override
                    public void onComplete(String path) {
                        LogUtils.log("completed" + path);
                        // onComplete and onError both hide the same three overlay views, so the
                        // overlay is gone after either outcome.
                        downloadBgImage.clearAnimation();
                        downloadContainer.setVisibility(View.GONE);
                        downloadBgImage.setVisibility(View.GONE);
                        downloadPercentText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.log("onError" + message);
                        downloadBgImage.clearAnimation();
                        downloadContainer.setVisibility(View.GONE);
                        downloadBgImage.setVisibility(View.GONE);
                        downloadPercentText.setVisibility(View.GONE);
                    }
                });
            }
        }catch (Exception e) {
            LogUtils.log("download error" + e.getMessage());
        }
    }

    /**
     * JS与android相互调用
     */
    private Object createJsBridge() {
        // Returned object is exposed to page scripts as "jsObj". checkLoaded returns the account
        // id when a login token exists and the id is non-empty. With a token but an empty id it
        // returns "". With no token it starts LoginPhoneActivity and returns "".
        Object jsBridge = new Object() {
            @JavascriptInterface
            public String checkLoaded() {
                String attush = "";
                if (!TextUtils.isEmpty(UserManager.getInstance().getLoginToken())) {
                        attush = UserManager.getInstance().getAccountId();
                        if (!TextUtils.isEmpty(attush)) {
                            return attush;
                        }
                } else {
                    // 跳转到登录页面
                    Intent intent = new Intent(BaseH5TabFragment.this.getActivity(), LoginPhoneActivity.class);
                    BaseH5TabFragment.this.startActivity(intent);
                }
                return attush;
            }
        };
        return jsBridge;
    }


    /**
     * 加载页面
     */
    @SuppressLint("JavascriptInterface")
    protected void loadUrl2(WebView view, String url) {
        // Null view or empty url does nothing. Addresses that UrlUtils.shouldIntercept accepts are
        // not loaded here.
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        // 由UrlUtils拦截的地址不在此加载
        if (UrlUtils.shouldIntercept(url)) {
            return;
        }
        // Re-registers the bridge on the webView field before every load, even though the load
        // itself goes through the view argument.
        webView.addJavascriptInterface(createJsBridge(), "jsObj");
        view.loadUrl(url);
    }

    /**
     * 加载初始的url
     */
    protected void loadInitialUrl() {
        loadUrl2(webView, url);
    }

    /**
     * 获取WebViewClient
     */
    protected abstract WebViewClient createWebViewClient();

    /**
     * 获取WebChromeClient
     */
    protected abstract WebChromeClient createWebChromeClient();

    /**
     * 获取WebView
     *
     */
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            onClickUrl = getArguments().getString("onclick_url");
            if (!TextUtils.isEmpty(url) && !url.contains("accountId=")) {
                if(url.contains("?")) {
                    url = url + "&accountId=";
                }else {
                    url = url + "?accountId=";
                }
            }
        }
    }

    @SuppressLint({"JavascriptInterface"})
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inherited from BaseFragment; the refresh layout and overlay views are all
        // looked up inside it.
        rootView = inflater.inflate(R.layout.base_h5_browser_fragment, container, false);
        rootContainer = (ViewGroup) rootView.findViewById(R.id.root_container);
        // A recreated view would otherwise leave the old WebView alive once initWebView replaces
        // the field.
        if (webView != null) {
            webView.destroy();
        }
        initWebView(getActivity(), rootView);
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createWebChromeClient());
        // 设置js的桥接类
        webView.addJavascriptInterface(createJsBridge(), "jsObj");

        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // 过滤间隔过短的抬起事件
                if (arg1.getAction() == 1) {
                    long currentTime = System.currentTimeMillis();
                    long interval = currentTime - lastTouchTime;
                    if (interval < 400) {
                        // 不产生任何影响
                        lastTouchTime = currentTime;
                        return true;
                    } else {
                        lastTouchTime = currentTime;
                    }
                }
                return false;
            }
        });
        // 取消滚动的阴影效果
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // onDestroy removes every child of this container, so only views owned by this fragment
        // should be added here.
        rootContainer.addView(webView);

        downloadContainer = (RelativeLayout) rootView.findViewById(R.id.download_container_ly);
        downloadBgImage = (ImageView) rootView.findViewById(R.id.web_download_bg_iv);
        downloadPercentText = (TextView) rootView.findViewById(R.id.download_percent_tv);
        return rootView;
    }

    /**
     * Order matters: the view is detached and loading stopped before caches, history and memory
     * are cleared. destroy comes last, before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        // 移除webView
        rootContainer.removeAllViews();
        webView.stopLoading();
        webView.clearCache(true);
        webView.clearHistory();
        webView.freeMemory();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the monitor runs on that
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Each run checks the monitor again. If there is no monitor, or its url is set, the task does
     * not repost and the loop ends. Otherwise it evaluates the page and schedules itself 1000 ms
     * later, after evaluateMonitor returns. onDone removes pending runs and, when the activity is
     * still attached and a current page url exists, sends it through HttpApi.saveProductApply.
     */
    private Runnable monitorRunnable = new Runnable() {

        @Override
        public void run() {
            ProductRegisterMonitor monitor = WebMonitorHelper.getMonitor(getActivity());
            if(monitor != null && TextUtils.isEmpty(monitor.url)) {
                WebMonitorHelper.evaluateMonitor(webView, monitor, new WebMonitorHelper.Callback() {
                    @Override
                    public void onDone() {
                        // 移除定时器
                        handler.removeCallbacks(monitorRunnable);
                        if (getActivity() != null) {
                            String url = WebMonitorHelper.getCurrentPageUrl(getActivity());
                            if (!TextUtils.isEmpty(url)) {
                                HttpApi.saveProductApply(getActivity(), url);
                            }
                        }
                    }
                });
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same condition as onResume, so the task is only cancelled in the case where it
        // could have been started.
        ProductRegisterMonitor monitor = WebMonitorHelper.getMonitor(getActivity());
        if(monitor != null && TextUtils.isEmpty(monitor.url)) {
            handler.removeCallbacks(monitorRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ProductRegisterMonitor monitor = WebMonitorHelper.getMonitor(getActivity());
        if(monitor != null && TextUtils.isEmpty(monitor.url)) {
            handler.post(monitorRunnable);
        }
    }

    /**
     * Every field but the url is ignored; the download itself goes through downloadFile.
     */
    private class FileDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            downloadFile(url);
        }

    }
}
