/*
 * onCreateView sets up the web view and reads the page arguments only on the first creation of the
 * root view. Loading starts only when startLoading is called, which also records currentUrl. A tap
 * on the error layout sets reloading and reloads the page. The status flags and the error and
 * progress views are protected, so the clients from the subclass can drive them, and the two
 * listeners are held for those clients.
 */
package com.jalnenor.app.webbridge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnenor.app.views.AdvancedWebView;
import com.zhiqianba.app.R;

/**
 * A web page in a fragment: the page of argument "url", a progress bar, and an error view that
 * reloads the page when tapped. Subclasses give the web and chrome clients.
 */
public abstract class BaseBrowserFragment extends BaseFragment {

    public interface TitleListener {
        void onTitleChanged(String title);
    }

    public interface UrlLoadingListener {
        void onUrlLoading(String url);
    }

    /**
     * Set by a tap on the error view just before the reload.
     */
    protected boolean reloading;
    protected boolean loadFailed;
    protected View errorLayout;
    protected TextView errorText;
    protected ImageView errorImage;
    protected ProgressBar progressBar;
    protected String currentUrl;
    protected String onClickUrl;
    /**
     * Taken from the "url" argument, with an accountId parameter appended when it has none.
     */
    public String initialUrl;

    private AdvancedWebView webView;
    private TitleListener titleListener;
    private UrlLoadingListener urlLoadingListener;

    public BaseBrowserFragment() {
        // This layout must contain the browser_* views looked up in onCreateView, or the casts and
        // calls there fail.
        layoutId = R.layout.fragment_browser;
    }

    protected abstract WebViewClient createWebViewClient();

    protected abstract WebChromeClient createWebChromeClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before the super call; the setup below runs only when rootView was still null at
        // that point.
        boolean created = rootView == null;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (created) {
            webView = (AdvancedWebView) view.findViewById(R.id.browser_webview);
            progressBar = (ProgressBar) view.findViewById(R.id.browser_progress);
            errorLayout = view.findViewById(R.id.browser_error_layout);
            errorText = (TextView) view.findViewById(R.id.browser_error_text);
            errorImage = (ImageView) view.findViewById(R.id.browser_error_image);
            WebSettings settings = webView.getSettings();
            // JavaScript and DOM storage are turned on for every page this fragment loads.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // The subclass factories are called once here, after the web view is found.
            webView.setWebViewClient(createWebViewClient());
            webView.setWebChromeClient(createWebChromeClient());
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloading = true;
                    webView.reload();
                }
            });
            Bundle arguments = getArguments();
            if (arguments != null) {
                initialUrl = arguments.getString("url");
                onClickUrl = arguments.getString("onclick_url");
                // Like the app's other pages, the page's url ends in accountId=, which the activity
                // fills in with the login parameters.
                if (!TextUtils.isEmpty(initialUrl) && !initialUrl.contains("accountId=")) {
                    // A url with no query gets "?accountId=", and one that already contains "?"
                    // gets "&accountId=".
                    initialUrl += initialUrl.contains("?") ? "&accountId=" : "?accountId=";
                }
            }
        }
        return view;
    }

    public void startLoading() {
        // Does nothing before onCreateView has found the web view or when no url was given.
        if (webView != null && !TextUtils.isEmpty(initialUrl)) {
            currentUrl = initialUrl;
            webView.loadUrl(initialUrl);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void setTitleListener(TitleListener listener) {
        titleListener = listener;
    }

    public TitleListener getTitleListener() {
        return titleListener;
    }

    public UrlLoadingListener getUrlLoadingListener() {
        return urlLoadingListener;
    }
}
