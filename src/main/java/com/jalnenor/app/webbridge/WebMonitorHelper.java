package com.jalnenor.app.webbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.jalnenor.app.entity.ProductRegisterMonitor;
import com.jalnenor.app.util.AppConfig;

import java.util.Map;

/**
 * Watches product H5 pages for a finished registration. AppConfig.productMonitors (filled by
 * HttpApi.loadProductMonitor) holds, per product page, a key found in the page url and a script
 * (valueM) that yields a non-empty value once the user has registered. The monitor's url stays
 * empty until then and records the page url when the registration is seen.
 */
public class WebMonitorHelper {

    public interface Callback {
        void onDone();
    }

    /**
     * The monitor whose key (map key or monitor.key) occurs in the url of the page shown, or null.
     */
    public static ProductRegisterMonitor getMonitor(Activity activity) {
        String pageUrl = getCurrentPageUrl(activity);
        if (TextUtils.isEmpty(pageUrl) || AppConfig.productMonitors == null) {
            return null;
        }
        for (Map.Entry<String, ProductRegisterMonitor> entry : AppConfig.productMonitors.entrySet()) {
            ProductRegisterMonitor monitor = entry.getValue();
            if (monitor == null || TextUtils.isEmpty(monitor.valueM)) {
                continue;
            }
            String key = TextUtils.isEmpty(monitor.key) ? entry.getKey() : monitor.key;
            if (!TextUtils.isEmpty(key) && pageUrl.contains(key)) {
                return monitor;
            }
        }
        return null;
    }

    /**
     * Runs the monitor's script in the page; a result other than empty, null or false means the
     * registration is done.
     */
    public static void evaluateMonitor(final WebView webView, final ProductRegisterMonitor monitor, final Callback callback) {
        if (webView == null || monitor == null || TextUtils.isEmpty(monitor.valueM)) {
            return;
        }
        webView.evaluateJavascript(monitor.valueM, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (isDone(value) && TextUtils.isEmpty(monitor.url)) {
                    monitor.url = webView.getUrl();
                    callback.onDone();
                }
            }
        });
    }

    static boolean isDone(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        return !(v.isEmpty() || "null".equals(v) || "false".equals(v) || "\"\"".equals(v)
                || "undefined".equals(v) || "0".equals(v));
    }

    /**
     * The url of the web page on screen in the activity (its first shown WebView), or null.
     */
    public static String getCurrentPageUrl(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        WebView webView = findShownWebView(activity.getWindow().getDecorView());
        return webView == null ? null : webView.getUrl();
    }

    private static WebView findShownWebView(View view) {
        if (view instanceof WebView) {
            return view.isShown() ? (WebView) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findShownWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
