/*
 * Holds one mutable static TINKER_ID string, which MainActivity prints beside BuildInfo's.
 */
package com.jalnenor.app.hotfix;

public class BaseBuildInfo {
    public static String TINKER_ID = "app";
}
