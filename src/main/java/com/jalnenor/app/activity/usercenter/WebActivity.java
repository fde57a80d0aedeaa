/*
 * Hosts a single WebView page whose address and title arrive as intent extras, with loading,
 * no-network and load-error overlays from the base class shown around it. onCreate sets up the
 * view, stores the start address in url and currentUrl, and then loads it. The view client updates
 * currentUrl on each page start and switches overlays as pages start, finish or fail. Pages on the
 * same host as the start address can call jsObj.checkLoaded() to get the signed-in uid or to open
 * the phone login screen. Back presses step through the page history before leaving, and onDestroy
 * releases the view.
 */
package com.jalnenor.app.activity.usercenter;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.push.PushRouter;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.UserManager;
import com.zhiqianba.app.R;

public class WebActivity extends BaseActivity {

    private WebView webView;
    private ImageView leftImageView;
    /**
     * Start address from the "uri" extra. It decides which page start shows the loading overlay
     * and which host the script bridge answers.
     */
    private String url = "";
    /**
     * Style value passed to every overlay call in this screen.
     */
    private int loadingStyle = 1;
    /**
     * Volatile because checkLoaded() reads it on the WebView's script bridge thread while
     * onPageStarted writes it on the main thread.
     */
    private volatile String currentUrl = "";

    /**
     * Retry handler for the overlays' refresh button: it shows the loading overlay again and
     * reloads the current page.
     */
    View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.refresh_btn:
                    showLoading(R.id.loading_lin, loadingStyle);
                    webView.reload();
                    break;
            }
        }
    };

    /**
     * The extras use the keys "title" and "uri", which onCreate reads back.
     */
    public static void start2(Context context, String uri, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("uri", uri);
        context.startActivity(intent);
    }

    /**
     * Chooses the overlay for the start page: with no connection it shows the no-network overlay
     * with a retry button, otherwise the loading overlay.
     */
    private void loadWithNetworkCheck() {
        if (!NetworkUtils.isNetworkConnected(WebActivity.this)) {
            showNoNetwork(R.id.loading_lin, refreshClickListener, loadingStyle);
        } else {
            showLoading(R.id.loading_lin, loadingStyle);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webView = findViewById(R.id.web);
        // Mixed content mode only exists from API 21, so older devices keep the platform default.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        WebSettings settings = webView.getSettings();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        //设置编码
        settings.setDefaultTextEncodingName("utf-8");
        //支持自动适配
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置广域，使WebView支持HTML的viewport标签
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSaveFormData(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        // Exposes checkLoaded() to page script as window.jsObj; only methods marked
        // @JavascriptInterface can be reached.
        webView.addJavascriptInterface(createJsInterface(), "jsObj");
        webView.setWebViewClient(new WebViewClient() {
            // Network images are blocked in onPageStarted and unblocked here, so text shows before
            // images download.
            @Override
            public void onPageFinished(WebView view, String url) {//页面加载完成后恢复加载图片
                super.onPageFinished(view, url);
                view.getSettings().setBlockNetworkImage(false);
                hideLoading();
            }

            // Records the address as currentUrl first, so the bridge checks the page that is
            // actually loading.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {//页面加载开始时调用
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
                view.getSettings().setBlockNetworkImage(true);
                // Only the start address gets the loading overlay. A link to any other page hides
                // the overlay instead, so in-page navigation shows no spinner.
                if (!TextUtils.isEmpty(WebActivity.this.url) && TextUtils.equals(WebActivity.this.url, url)) {
                    loadWithNetworkCheck();
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showLoadError(R.id.loading_lin, refreshClickListener, loadingStyle);
            }

            // Cancels the load on every certificate error, so a page with an invalid certificate
            // never shows.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // Defers to the default, which passes the request's URL to the string overload below,
            // so both overloads end up there.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url != null) {
                        // Schemes other than http and https, such as tel:, go to the system with
                        // ACTION_VIEW. If no app handles them, the exception is caught and true
                        // still stops the WebView from loading them.
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                        // Web links load in this same view and return true, so the page history
                        // grows and back can step through it.
                        view.loadUrl(url);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                return false;
            }
        });

        // When the WebView has focus it sees the back key before the activity. With history it
        // steps back and consumes the key; otherwise it finishes and lets the key pass on.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        finish();
                        return false;
                    }
                }
                return false;
            }
        });

        // Downloads go to the system as a view intent. When nothing can open the address, the
        // failure is dropped silently.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        // A page title containing "404" or "error" in any letter case counts as a failed load. For
        // example, "Server Error" lowercases to "server error" and shows the error overlay.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("404")) {
                    showLoadError(R.id.loading_lin, refreshClickListener, loadingStyle);
                } else if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    showLoadError(R.id.loading_lin, refreshClickListener, loadingStyle);
                }
            }
        });
    }

    /**
     * Bridge methods run on a WebView background thread, not on the main thread.
     */
    private Object createJsInterface() {
        return new Object() {
            @JavascriptInterface
            public String checkLoaded() {
                // Pages on a different host from the start address get an empty string and no
                // login prompt.
                if (!isSameHost(currentUrl)) {
                    return "";
                }
                // A stored token with a non-empty uid returns the uid; a token with an empty uid
                // falls through to "".
                if(!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    String uidUnLogClient = UserManager.getInstance().getUid();
                    if(!TextUtils.isEmpty(uidUnLogClient)) {
                        return uidUnLogClient;
                   }
                } else {
                    // Without a token the login screen opens, and the page still gets "" from this
                    // call.
                    Intent intent = new Intent(WebActivity.this, LoginPhoneActivity.class);
                    startActivity(intent);
                }

                return "";
            }
        };
    }

    /**
     * Compares hosts ignoring letter case. An empty address on either side, or a start address
     * with no host, gives false.
     */
    private boolean isSameHost(String pageUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    private void releaseWebView() {
        if (webView != null) {
            // pauseTimers() pauses timers for every WebView in the process, not just this one.
            webView.pauseTimers();
            webView.removeAllViews();
            webView.destroy();
            // Clearing the field makes a second call do nothing.
            webView = null;
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBarDrawable(this, getResources().getDrawable(R.drawable.shape_gradient_rect_06a7ef_365bf9));
    }

    /**
     * 使用Instrumentation向系统发送任意keycode
     *
     * @param keyCode
     */
    public void sendKeyPress(final int keyCode) {
        // The key is injected from a new thread because the synchronous Instrumentation send
        // cannot run on the main thread. The injected back key then follows the normal key
        // handling.
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * When history exists but the view is showing the start address again, the activity closes
     * instead of going further back.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            if (webView.getUrl().equals(url)) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        // The view and its client are set up before loadUrl, so the first onPageStarted reaches
        // the handler.
        initWebView();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        url = intent.getStringExtra("uri");
        // Seeds currentUrl so that a bridge call made before the first onPageStarted is checked
        // against the start address.
        currentUrl = url;
        webView.loadUrl(url);
        setTitleText(title);
        setTitleColor(getResources().getColor(R.color.white));
        setTitleBarBackground(R.drawable.shape_gradient_rect_06a7ef_365bf9);

        leftImageView = findViewById(R.id.left_img);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 系统调用
                sendKeyPress(KeyEvent.KEYCODE_BACK);
            }
        });

        // Push feedback is reported only when both ids are present and non-empty. Any failure here
        // is ignored, so the page still opens.
        try {
            if (intent != null) {
                //从推送消息启动时处理
                if (intent.hasExtra("extra_task_id") &&
                        intent.hasExtra("extra_message_id")) {
                    String taskId = intent.getStringExtra("extra_task_id");
                    String messageId = intent.getStringExtra("extra_message_id");
                    if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId)) {
                        PushRouter.getInstance().reportFeedback(this, taskId, messageId);
                    }
                }
            }
        } catch (Exception ex) {}
    }

    /**
     * The WebView is released after the base class's onDestroy; releaseWebView also nulls the
     * field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                // Going back prefers cached copies of earlier pages. This cache mode stays set for
                // every later load in this view.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.goBack();                   //后退
            } else {
                // With no history, MainActivity is started first when its liveState is 0, and then
                // this screen finishes.
                if (MainActivity.liveState == 0) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
            // Returning true consumes the back key in both branches.
            return true;
        }
        return false;
    }
}
