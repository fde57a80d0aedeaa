package com.jalnenor.app.https;

import android.text.TextUtils;
import android.util.Pair;

import com.jalnenor.app.hotfix.utils.ApplicationContext;
import com.jalnenor.app.util.DeviceHelper;
import com.jalnenor.app.util.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the form text HttpClient sends (k1=v1&k2=v2, URL-encoded: a POST body or a GET query).
 * Every request also carries the common fields appInfo, channel and userId, unless the caller
 * already set that key.
 */
public class HttpConfig {
    /** Device/app/user description (DeviceHelper.AppInfoUtil.getAppInfo), refreshed at start, login and logout. */
    public static String appInfo;
    public static String channel;
    /** Falls back to the logged-in user when not set. */
    public static String userId;

    @SafeVarargs
    public static String buildParams(Pair<String, String>... pairs) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Pair<String, String> pair : pairs) {
            params.put(pair.first, pair.second);
        }
        return buildMapParams(params);
    }

    public static String buildMapParams(Map<String, String> map) {
        Map<String, String> params = new LinkedHashMap<>(map);
        if (channel == null && ApplicationContext.context != null) {
            channel = DeviceHelper.AppInfoUtil.getChannel(ApplicationContext.context);
        }
        addCommon(params, "appInfo", appInfo);
        addCommon(params, "channel", channel);
        addCommon(params, "userId", TextUtils.isEmpty(userId) ? UserManager.getInstance().getUserId() : userId);
        StringBuilder text = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return text.toString();
    }

    private static void addCommon(Map<String, String> params, String key, String value) {
        if (!params.containsKey(key) && value != null) {
            params.put(key, value);
        }
    }
}
