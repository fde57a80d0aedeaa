package com.jalnenor.app.util;

/**
 * Reads the logged-in user of AppConfig.UserInfo; "" where there is none, as the screens put these
 * values into links and requests.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public String getAccountId() {
        return text(AppConfig.UserInfo.accountId);
    }

    public String getUserId() {
        return text(AppConfig.UserInfo.userId);
    }

    public String getUid() {
        return text(AppConfig.UserInfo.accountId);
    }

    public String getToken() {
        return text(AppConfig.UserInfo.token);
    }

    public String getLoginToken() {
        return text(AppConfig.UserInfo.loginToken);
    }

    public String getPhoneNum() {
        return text(AppConfig.UserInfo.phoneNum);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
