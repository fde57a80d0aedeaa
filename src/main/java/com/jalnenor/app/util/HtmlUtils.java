package com.jalnenor.app.util;

import android.text.Html;
import android.text.TextUtils;

/**
 * HTML to the plain text it shows (tags dropped, entities decoded).
 */
public class HtmlUtils {

    public static String toPlainText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }
}
