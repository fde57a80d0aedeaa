package com.jalnenor.app.webbridge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the app's pages: the app's own links (a page's native share button among them)
 * are not loaded in the page but opened natively.
 */
public class ShareWebViewClient extends WebViewClient {

    private final Fragment fragment;

    public ShareWebViewClient(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (UrlUtils.isCustomScheme(url)) {
            handleUrl(view, url);
            return true;
        }
        return false;
    }

    public void handleUrl(WebView view, String url) {
        Context context = fragment.getActivity() != null ? fragment.getActivity() : view.getContext();
        IntentRouter.getInstance().route(context, url);
    }
}
