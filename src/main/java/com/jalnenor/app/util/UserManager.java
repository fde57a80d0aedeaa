package com.jalnenor.app.util;

/**
 * Reads the logged-in user of AppConfig.UserInfo.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public String getAccountId() {
        return AppConfig.UserInfo.accountId;
    }

    public String getUserId() {
        return AppConfig.UserInfo.userId;
    }

    public String getUid() {
        return AppConfig.UserInfo.accountId;
    }

    public String getToken() {
        return AppConfig.UserInfo.token;
    }

    public String getLoginToken() {
        return AppConfig.UserInfo.loginToken;
    }

    public String getPhoneNum() {
        return AppConfig.UserInfo.phoneNum;
    }
}
