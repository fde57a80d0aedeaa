/*
 * Both static methods hand the message unchanged to LogUtils.log.
 */
package com.jalnenor.app.util;

/**
 * Same log as LogUtils.
 */
public class LogUtil2 {

    public static void log(String msg) {
        LogUtils.log(msg);
    }

    public static void d(String msg) {
        LogUtils.log(msg);
    }
}
