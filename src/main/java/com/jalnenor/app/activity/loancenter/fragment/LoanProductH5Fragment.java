/*
 * Shows one loan product's H5 page in the parent's WebView, adding login parameters to the product
 * address and reloading when the login state changes. onCreateView builds the view only once. When
 * a stored address and a login token both exist, it rewrites productUrl with account, token,
 * phone, channel and version query parameters and loads it. Otherwise it requests product details
 * by the productId argument, and the callback fills productUrl and linkUrl and then loads through
 * loadUrlWithLoginParams. onResume compares the token's presence with loggedIn to decide on a
 * reload, while the inner WebViewClient tracks currentUrl, restores the cache mode that
 * handleBackKey saved, and switches between the loading and error views.
 */
package com.jalnenor.app.activity.loancenter.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.loancenter.fragment.h5base.ProductH5ParentFragment;
import com.jalnenor.app.entity.LoanDetailBean;
import com.jalnenor.app.entity.eventbus.ApplyImmediatelyBus;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.SimpleCallback;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.views.SafeClickListener;
import com.jalnenor.app.webbridge.ShareWebViewClient;
import com.jalnenor.app.webbridge.UrlUtils;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

public class LoanProductH5Fragment extends ProductH5ParentFragment {

    /**
     * Built by the first onCreateView and returned by every later call, so the WebView and its
     * loaded page are kept when the fragment's view is created again.
     */
    private View cachedView;
    /**
     * Whether a login token existed when the URL was last built; onResume reloads when the current
     * state differs from it.
     */
    private boolean loggedIn;
    /**
     * Cache mode that was in force before a back navigation switched to LOAD_CACHE_ELSE_NETWORK;
     * it stays null until the first back press, and onPageFinished puts it back.
     */
    private Integer normalCacheMode;

    @Override
    protected WebViewClient createWebViewClient() {
        return new LoanH5WebViewClient(this);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
    }

    @Override
    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                                long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the estimated size whenever a page exceeds its database quota; for
                // example, an estimate of 5 MB raises the quota to 10 MB.
                quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can arrive after the fragment is detached, so the WebView settings and
                // the loading icon are left alone then.
                if (getActivity() == null) {
                    return;
                }
                if (newProgress >= 100) {
                    // The parent's setup blocks network images until loading completes; lifting
                    // the block at 100 lets them load once the page is done.
                    getWebView().getSettings().setBlockNetworkImage(false);
                    hideLoadingAnimation();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // Copies the logged-in phone number to the clipboard and plays the icon's frame animation.
        // After 960 ms (240 × 4) it scales the icon to 1.2× while fading it out over 400 ms, and
        // then hides it.
        View.OnClickListener copyPhoneOnClickLis = new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Any failure while copying is ignored, so the animation below still runs.
                try {
                    String phone = AppConfig.UserInfo.phone;
                    if (!TextUtils.isEmpty(phone)) {
                        ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(phone);
                    }
                } catch (Exception ex) {
                }
                // The clicked view is copyPhoneIcon itself, because the listener is set on it
                // below; further clicks stay blocked until onAnimationEnd makes it clickable
                // again.
                v.setClickable(false);

                copyPhoneIcon.setImageResource(R.drawable.copy_phone_anim);
                ((AnimationDrawable) copyPhoneIcon.getDrawable()).start();

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passing true makes both child animations share one interpolator, and the
                        // 400 ms duration applies to both.
                        AnimationSet animationSet = new AnimationSet(true);

                        // Pivots at the icon's centre (0.5 of its own width and height), so it
                        // grows evenly in every direction.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

                        animationSet.setDuration(400);
                        animationSet.addAnimation(scaleAnimation);
                        animationSet.addAnimation(alphaAnimation);

                        copyPhoneIcon.startAnimation(animationSet);

                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Clicking is restored so the icon works again if it is shown
                                // later; setting it to GONE keeps it hidden after clearAnimation
                                // resets the faded state.
                                copyPhoneIcon.setClickable(true);
                                copyPhoneIcon.clearAnimation();
                                copyPhoneIcon.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                }, 240 * 4);
            }
        };

        copyPhoneIcon.setOnClickListener(copyPhoneOnClickLis);
    }

    /**
     * Returns true only for a back key when the WebView has history to step back through, so the
     * caller can skip its own back handling; it returns false in every other case.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean handled = true;
        //WEBVIEW返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && getWebView().canGoBack()) {
            WebSettings webSettings = getWebView().getSettings();
            // The mode is saved only when it is not already the back-navigation mode, so repeated
            // back presses before a page finishes keep the original value.
            if (webSettings.getCacheMode() != WebSettings.LOAD_CACHE_ELSE_NETWORK) {
                normalCacheMode = webSettings.getCacheMode();
            }
            //不重复加载返回的页面数据
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            //返回上一页面
            getWebView().goBack();
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Opens the login screen when AppConfig holds no login token.
        if (TextUtils.isEmpty(AppConfig.UserInfo.loginToken)) {
            ViewUtils.openLogin(getContext());
        }
    }

    /**
     * Keeps currentUrl, loadFailed and the error view in step with page loads, on top of the
     * handling that ShareWebViewClient provides.
     */
    private class LoanH5WebViewClient extends ShareWebViewClient {

        public LoanH5WebViewClient(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // Undoes the cache-first mode set by handleBackKey, so later loads use the saved
            // normal mode again.
            if (normalCacheMode != null) {
                view.getSettings().setCacheMode(normalCacheMode);
            }
            // onReceivedError sets loadFailed before the page finishes, so a failed load keeps its
            // error layout while a successful one hides the error view after 200 ms. Clearing the
            // flag afterwards lets the next load start fresh.
            if (!loadFailed) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideErrorView();
                    }
                }, 200);
            }
            loadFailed = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A started page makes the WebView visible and becomes currentUrl.
            view.setVisibility(View.VISIBLE);

            currentUrl = url;
            // Posts ApplyImmediatelyBus when the new URL contains linkUrl anywhere; for example,
            // linkUrl "/apply" matches "p/apply?x=1".
            if (!TextUtils.isEmpty(linkUrl)
                    && url.contains(linkUrl)) {
                EventBus.getDefault().post(new ApplyImmediatelyBus());
            }
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Failures on custom-scheme URLs go to handleUrl instead of showing the error layout.
            if (UrlUtils.isCustomScheme(failingUrl)) {
                handleUrl(view, failingUrl);
            } else {
                hideLoadingAnimation();

                // Retry shows the loading animation and the bare error container, then reloads; if
                // the reload succeeds, onPageFinished hides that container.
                showLoadingErrorLy(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        showLoadingAnimation();
                        showErrorView();
                        view.reload();
                    }
                });

                // onPageFinished reads this to keep the error layout on screen.
                loadFailed = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load instead of going on with it.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Records the target before the parent decides how to handle it.
            currentUrl = url;
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds and loads; later calls return the same view without touching
        // productUrl.
        if (cachedView == null) {
            cachedView = super.onCreateView(inflater, container, savedInstanceState);

            loggedIn = !TextUtils.isEmpty(UserManager.getInstance().getLoginToken());
            if (!TextUtils.isEmpty(productUrl) && loggedIn) {
                // Cuts everything from the first "accountId" onwards and appends a fresh set of
                // parameters. onCreate has already made sure the address contains "accountId=", so
                // "p?a=1" became "p?a=1&accountId=", which splits to "p?a=1&" and then becomes
                // "p?a=1&accountId=<id>&loginToken=…".
                String[] urls = productUrl.split("accountId");
                if (urls != null && urls.length > 0) {
                    productUrl = urls[0];
                    productUrl += "accountId=" + UserManager.getInstance().getAccountId();

                    productUrl += "&loginToken=" + UserManager.getInstance().getLoginToken();
                    productUrl += "&phoneNum=" + UserManager.getInstance().getPhoneNum();
                    productUrl += "&marketName=" + AppUtils.getChannel(getContext());
                    productUrl += "&appVersion=" + AppUtils.getLibVersion();
                } else {
                    if (productUrl.contains("?")) {
                        productUrl += "&accountId=";
                    } else {
                        productUrl += "?accountId=";
                    }

                    productUrl += "&loginToken=" + UserManager.getInstance().getLoginToken();
                    productUrl += "&phoneNum=" + UserManager.getInstance().getPhoneNum();
                    productUrl += "&marketName=" + AppUtils.getChannel(getContext());
                    productUrl += "&appVersion=" + AppUtils.getLibVersion();
                }
                // Loads through loadUrlIfValid, which skips custom-scheme addresses and registers
                // the JS bridge again.
                reloadPage();
            } else {
                // With no stored address or no login, the address comes from the product detail
                // request.
                loadProductDetail();
            }
        }
        return cachedView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the login state has flipped since the URL was last built, for example
        // after the user logs in on the screen opened by onLoadData.
        boolean loginIn = !TextUtils.isEmpty(UserManager.getInstance().getLoginToken());
        if (loginIn != loggedIn) {
            loadUrlWithLoginParams();
            loggedIn = loginIn;
        }
    }

    /**
     * 拼接登录参数后重新加载产品页，无地址时先请求产品详情
     */
    private void loadUrlWithLoginParams() {
        if (!TextUtils.isEmpty(productUrl)) {
            String[] urls = productUrl.split("accountId");
            if (urls != null && urls.length > 0) {
                // Unlike onCreateView, this step normalises the prefix so that it can join the new
                // parameters. A server address "p" splits to "p" and becomes "p?accountId=…",
                // while "p?a=1" becomes "p?a=1&accountId=…"; a prefix already ending in "?" or "&"
                // is left as it is.
                if (!TextUtils.isEmpty(urls[0]) && !urls[0].contains("?")) {
                    urls[0] += "?";
                } else if (!TextUtils.isEmpty(urls[0]) && !urls[0].endsWith("?") && !urls[0].endsWith("&")) {
                    urls[0] += "&";
                }
                productUrl = urls[0];
                productUrl += "accountId=" + UserManager.getInstance().getAccountId();

                productUrl += "&loginToken=" + UserManager.getInstance().getLoginToken();
                productUrl += "&phoneNum=" + UserManager.getInstance().getPhoneNum();
                productUrl += "&marketName=" + AppUtils.getChannel(getContext());
                productUrl += "&appVersion=" + AppUtils.getLibVersion();
            } else {
                if (productUrl.contains("?")) {
                    productUrl += "&accountId=";
                } else {
                    productUrl += "?accountId=";
                }

                productUrl += "&loginToken=" + UserManager.getInstance().getLoginToken();
                productUrl += "&phoneNum=" + UserManager.getInstance().getPhoneNum();
                productUrl += "&marketName=" + AppUtils.getChannel(getContext());
                productUrl += "&appVersion=" + AppUtils.getLibVersion();
            }

            // Loads the page directly, with no custom-scheme check and no new bridge registration.
            getWebView().loadUrl(productUrl);
        } else {
            loadProductDetail();
        }
    }

    private void loadProductDetail() {
        // Needs the fragment arguments; without a productId nothing is requested or loaded.
        String productId = getArguments().getString("productId");
        if (!TextUtils.isEmpty(productId)) {
            // Sends the current account id and the version string "2.0"; the success result is
            // cast to LoanDetailBean.
            HttpApi.queryProductType(getContext(), productId, UserManager.getInstance().getAccountId(), "2.0", new SimpleCallback() {
                @Override
                public void onSucceed(Context context, Object result) {
                    handleProductDetail(context, (LoanDetailBean) result);
                }

                public void handleProductDetail(Context context, LoanDetailBean rsp) {
                    // Only the first product detail entry is used, and empty fields leave the
                    // existing productUrl and linkUrl unchanged.
                    if (rsp != null
                            && rsp.productDetail != null
                            && rsp.productDetail.size() > 0) {
                        LoanDetailBean.ProductDetailBean productDetailBean = rsp.productDetail.get(0);
                        if (!TextUtils.isEmpty(productDetailBean.productUrl)) {
                            LoanProductH5Fragment.this.productUrl = productDetailBean.productUrl;
                        }
                        if (!TextUtils.isEmpty(productDetailBean.linkUrlH)) {
                            LoanProductH5Fragment.this.linkUrl = productDetailBean.linkUrlH;
                        }

                        if (!TextUtils.isEmpty(LoanProductH5Fragment.this.productUrl)) {
                            LoanProductH5Fragment.this.loadUrlWithLoginParams();
                        }

                        // The product image and name go to the header only when the host activity
                        // is a LoanDetailActivity.
                        if (getActivity() == null || !(getActivity() instanceof LoanDetailActivity)) {
                            return;
                        }

                        LoanDetailActivity activity = (LoanDetailActivity) getActivity();
                        if (activity != null) {
                            activity.showProductInfo(productDetailBean.productImg, productDetailBean.productName);
                        }

                    }
                }
            });
        }
    }
}
