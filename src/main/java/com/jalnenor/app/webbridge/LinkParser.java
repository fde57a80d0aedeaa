package com.jalnenor.app.webbridge;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads the parameters of an app link such as appscheme://app.example/native?name=home&amp;index=0.
 */
public class LinkParser {

    /** An empty RequestParams for a null or empty link. */
    public static RequestParams parse(String uri) {
        RequestParams params = new RequestParams();
        if (TextUtils.isEmpty(uri)) {
            return params;
        }
        Uri link = Uri.parse(uri);
        if (link.isHierarchical()) {
            for (String name : link.getQueryParameterNames()) {
                params.put(name, link.getQueryParameter(name));
            }
        }
        return params;
    }
}
