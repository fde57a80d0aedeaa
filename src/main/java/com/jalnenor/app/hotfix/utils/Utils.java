package com.jalnenor.app.hotfix.utils;

/**
 * Whether the app is in the background; a downloaded patch is applied only then.
 */
public class Utils {
    private static boolean background;

    public static void setBackground(boolean isBackground) {
        background = isBackground;
    }

    public static boolean isBackground() {
        return background;
    }
}
