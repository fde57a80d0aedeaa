package com.jalnenor.app.webbridge;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells the app's own links (any scheme a web page can't load: appscheme://...) from web pages.
 */
public class UrlUtils {

    public static boolean isCustomScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return !TextUtils.isEmpty(scheme) && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)
                && !"about".equalsIgnoreCase(scheme) && !"javascript".equalsIgnoreCase(scheme)
                && !"file".equalsIgnoreCase(scheme) && !"data".equalsIgnoreCase(scheme);
    }

    /** Intercepted addresses are routed natively instead of being loaded in the page. */
    public static boolean shouldIntercept(String url) {
        return isCustomScheme(url);
    }
}
