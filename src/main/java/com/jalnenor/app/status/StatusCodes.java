package com.jalnenor.app.status;

/**
 * The logged-in user's group code from HttpApi.checkAdmin; "1" lets the user moderate posts.
 */
public class StatusCodes {
    public static String defaultCode = "0";
}
