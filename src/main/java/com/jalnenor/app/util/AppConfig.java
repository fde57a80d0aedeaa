/*
 * Holds process-wide state in static fields. init must run first with the Application: it stores
 * the context that UserInfo needs for SharedPreferences, sets both widths and loads the saved
 * user. UserInfo keeps one LoginBean and copies its fields into the alias fields after every save,
 * clear and load, and also sets UserSession.accountId.
 */
package com.jalnenor.app.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.entity.ProductRegisterMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide state: screen size, the product monitors and the logged-in user.
 */
public class AppConfig {
    public static int screenWidth;
    public static int layoutWidth;
    /** 0: after login the bookkeeping home opens, else MainActivity. */
    public static int homeType;
    public static Map<String, ProductRegisterMonitor> productMonitors = new HashMap<>();

    private static Context context;

    public static void init(Application application) {
        context = application;
        // Both widths start equal to the display width in pixels, e.g. 1080 on a 1080x1920 screen.
        screenWidth = layoutWidth = application.getResources().getDisplayMetrics().widthPixels;
        UserInfo.load();
    }

    /**
     * The one logged-in user, readable under every name the screens use. save keeps it in
     * SharedPreferences, so it survives a restart; clear forgets it.
     */
    public static class UserInfo {
        private static final String KEY = "user_info";
        private static final Gson GSON = new Gson();
        /**
         * Starts as an empty bean so that apply can read it even before init.
         */
        private static LoginBean user = new LoginBean();

        public static String accountId;
        public static String userId;
        public static String customerId;
        public static String token;
        public static String loginToken;
        public static String userToken;
        public static String phoneNum;
        public static String phone;
        public static String mobile;
        public static String account;
        public static String nickName;
        public static boolean isLogin;

        /** Fields the bean leaves null keep their value, so a profile reply keeps the token. */
        public static void save(LoginBean bean) {
            if (bean == null) {
                return;
            }
            // The merge relies on Gson's default toJsonTree leaving out null fields, so only the
            // keys the new bean sets are copied over the current user.
            JsonObject merged = GSON.toJsonTree(user).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(bean).getAsJsonObject().entrySet()) {
                merged.add(field.getKey(), field.getValue());
            }
            user = GSON.fromJson(merged, LoginBean.class);
            // Without init, the merged user still applies in memory but is not written to
            // SharedPreferences.
            if (context != null) {
                PrefsUtil.putString(context, KEY, GSON.toJson(user));
            }
            apply();
        }

        public static void saveLoginInfo(LoginBean bean) {
            save(bean);
        }

        public static void clear() {
            user = new LoginBean();
            if (context != null) {
                PrefsUtil.remove(context, KEY);
            }
            apply();
        }

        static void load() {
            // When nothing is saved the result is an empty bean, which apply treats as logged out.
            String saved = PrefsUtil.getString(context, KEY, null);
            user = saved == null ? new LoginBean() : GSON.fromJson(saved, LoginBean.class);
            apply();
        }

        private static void apply() {
            // One value, accountId, fills the account, user and customer ids and the session's id.
            accountId = userId = customerId = UserSession.accountId = user.accountId;
            token = userToken = user.token;
            loginToken = user.loginToken;
            phoneNum = phone = mobile = account = user.phoneNum;
            nickName = user.nickName;
            // Login state comes only from the token: a bean with a phone number but no token
            // counts as logged out.
            isLogin = !TextUtils.isEmpty(token);
        }
    }

    /** The session's view of the same user. */
    public static class UserSession {
        public static String accountId;

        public static void clear() {
            // Clears only the session's id, which UserInfo's apply also sets.
            accountId = null;
        }
    }
}
