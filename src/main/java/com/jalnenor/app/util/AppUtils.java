/*
 * Static helpers that start screens for links, read package, device and network facts, and clean
 * up typed text. The three link openers all end in openUrlWithBundle, which picks the target
 * activity from the URL's scheme and adds NEW_TASK when the context is not an activity.
 * getMarketName, getAppVersion, getLibVersion and getPlatform only forward, so they return the
 * same values as getChannel, getVersionName() and getDeviceModel. Failures while reading package
 * or network data are caught and become "" or 0, so callers get a value instead of an exception.
 */
package com.jalnenor.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalnenor.app.hotfix.BuildInfo;
import com.jalnenor.app.webbridge.BrowserActivity;
import com.jalnenor.app.webbridge.FrontControllerActivity;
import com.jalnenor.app.webbridge.UrlUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * App-wide helpers: open links, app/device facts, text helpers.
 */
public class AppUtils {

    public static void openUrl(Context context, String url) {
        openUrlWithBundle(context, url, null);
    }

    /**
     * Web links open in BrowserActivity (extra "url", plus the extras given); the app's own scheme
     * links go to FrontControllerActivity, which routes them to the native screen.
     */
    public static void openUrlWithBundle(Context context, String url, Bundle extras) {
        // A null context or an empty url starts nothing and raises no exception.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent;
        // The scheme test chooses the target: custom-scheme links carry the URL as the intent's
        // data, and web links carry it as the "url" extra.
        if (UrlUtils.isCustomScheme(url)) {
            intent = new Intent(context, FrontControllerActivity.class).setData(Uri.parse(url));
        } else {
            intent = new Intent(context, BrowserActivity.class).putExtra("url", url);
        }
        // Extras are merged after the "url" extra, so a bundle holding its own "url" key replaces
        // it.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from an application or service context needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * From a service or receiver context: the page opens in a new task; jumpUri carries the page's
     * own parameters (BrowserActivity's "jumpuri").
     */
    public static void openUrlInNewTask(Context context, String url, String jumpUri) {
        Bundle extras = new Bundle();
        extras.putString("jumpuri", jumpUri);
        // The application context is never an activity, so NEW_TASK is always added here. context
        // itself must not be null, because getApplicationContext runs before openUrlWithBundle's
        // null check.
        openUrlWithBundle(context.getApplicationContext(), url, extras);
    }

    /**
     * Channel from the manifest's UMENG_CHANNEL meta-data; "" when the build names none.
     */
    public static String getChannel(Context context) {
        try {
            // Without GET_META_DATA, metaData stays null. The value is read with get() and
            // String.valueOf, so a non-string value still comes back as text.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception e) {
        }
        // Reached when there is no meta-data, the key is missing, or the package lookup throws.
        return "";
    }

    public static String getMarketName(Context context) {
        return getChannel(context);
    }

    public static String getVersionName() {
        return BuildInfo.VERSION_NAME;
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getLibVersion() {
        return getVersionName();
    }

    /**
     * Unlike getVersionName(), which returns the build constant, this reads the installed
     * package's versionName.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the installed package's versionCode and gives 0 when the lookup throws.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID can be null, and null is turned into "" here.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getPlatform() {
        return getDeviceModel();
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both end up as "NONE".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than Wi-Fi, Ethernet for example, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * The first IPv4 address of this device that is not the loopback one.
     */
    public static String getIpAddress2(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // the first match is returned. A device with only IPv6 or loopback addresses, or any
            // exception, gives "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Chinese characters to toneless pinyin, e.g. "贷款" gives "daikuan" (ICU, Android 10 and up).
     */
    public static String toPinyin(String text) {
        // The ICU Transliterator used below needs API 29. On older systems, and for null or empty
        // input, the text comes back unchanged.
        if (TextUtils.isEmpty(text) || Build.VERSION.SDK_INT < 29) {
            return text;
        }
        String latin = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
        // All whitespace is removed, including any spaces that were in the input, so the syllables
        // join into one lowercase word.
        return latin.replaceAll("\\s+", "").toLowerCase();
    }

    public static String stripHtml(String html) {
        return HtmlUtils.toPlainText(html);
    }

    public static boolean isPhoneNumber(String phone) {
        // Matches exactly 11 digits starting with 1, for example "12345678901". Separators or a
        // country prefix make it fail, and null gives false.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * Copies text (the official account's id) to the clipboard, then opens WeChat when installed.
     */
    public static void copyTextAndOpenWeChat(Context context, String text) {
        // "text" is only the clip's label; the copied content is the text argument.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        // getLaunchIntentForPackage returns null when that package is not installed or has no
        // launcher activity. The text is still copied, but nothing opens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            // NEW_TASK is always added because context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Installs an input filter that drops spaces, line breaks and emoji.
     */
    public static void configureEditText(EditText editText) {
        // setFilters replaces every filter already on the field, such as a max-length filter, with
        // this single one.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                // Characters are copied one by one, skipping whitespace, any UTF-16 surrogate half
                // (this covers emoji outside the basic plane) and OTHER_SYMBOL characters, which
                // include many basic-plane emoji.
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!Character.isWhitespace(c) && !Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL) {
                        kept.append(c);
                    }
                }
                // Returning null tells the framework to accept the input as typed, while returning
                // kept replaces it. For example, "a b" keeps 2 of 3 characters, so "ab" is
                // inserted.
                return kept.length() == end - start ? null : kept;
            }
        }});
    }
}
