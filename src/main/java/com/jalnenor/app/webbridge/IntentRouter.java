package com.jalnenor.app.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnenor.app.activity.MainActivity;

/**
 * Opens the screen an app link names: name=home (with index) is the home screen on that tab; a
 * link carrying a url opens it in the in-app browser with the link as its "jumpuri".
 */
public class IntentRouter {

    private static final IntentRouter instance = new IntentRouter();

    public static IntentRouter getInstance() {
        return instance;
    }

    /** Routes the link an activity was started with (its data, else its "url" extra). */
    public void route(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        route(activity, data != null ? data.toString() : intent.getStringExtra("url"));
    }

    public void route(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent;
        if (!UrlUtils.isCustomScheme(link)) {
            intent = new Intent(context, BrowserActivity.class).putExtra("url", link);
        } else {
            RequestParams params = LinkParser.parse(link);
            if ("home".equals(params.get("name"))) {
                intent = new Intent(context, MainActivity.class).putExtra("index", params.get("index"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (!TextUtils.isEmpty(params.get("url"))) {
                intent = new Intent(context, BrowserActivity.class).putExtra("url", params.get("url")).putExtra("jumpuri", link);
            } else {
                return;
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
