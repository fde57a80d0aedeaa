// Stand-in for the maker's library class com.app.commonlibrary.utils.StatusBarUtils (not served): status bar colour, drawable and translucency.
package com.app.commonlibrary.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

public class StatusBarUtils {

    private static final String FAKE_BAR_TAG = "StatusBarUtils.fakeBar";

    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = prepare(activity, false);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setColor(activity, color);
    }

    /** alpha 0..255 darkens the colour: 0 keeps it, 255 gives black. */
    public static void setColorWithAlpha(Activity activity, int color, int alpha) {
        float keep = 1 - alpha / 255f;
        setColor(activity, Color.rgb((int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep)));
    }

    /** Draws the drawable behind the status bar (as tall as the window's top inset); the page starts below it. */
    public static void setDrawable(Activity activity, Drawable drawable) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = prepare(activity, true);
        window.setStatusBarColor(Color.TRANSPARENT);
        ViewGroup decor = (ViewGroup) window.getDecorView();
        View bar = decor.findViewWithTag(FAKE_BAR_TAG);
        if (bar == null) {
            bar = new View(activity);
            bar.setTag(FAKE_BAR_TAG);
            bar.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    v.getLayoutParams().height = insets.getSystemWindowInsetTop();
                    v.requestLayout();
                    return insets;
                }
            });
            decor.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            bar.requestApplyInsets();
        }
        bar.setBackground(drawable);
        bar.setVisibility(View.VISIBLE);
    }

    public static void setBackgroundDrawable(Activity activity, Drawable drawable) {
        setDrawable(activity, drawable);
    }

    public static void setStatusBarBackground(Activity activity, Drawable drawable) {
        setDrawable(activity, drawable);
    }

    public static void setStatusBarDrawable(Activity activity, Drawable drawable) {
        setDrawable(activity, drawable);
    }

    /** The page reaches under a status bar of black at the given alpha (0..255); offsetView is left where it is. */
    public static void setTranslucent(Activity activity, int alpha, View offsetView) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = prepare(activity, true);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }

    public static void setTransparent(Activity activity, int alpha, View offsetView) {
        setTranslucent(activity, alpha, offsetView);
    }

    public static void setTransparentStatusBar(Activity activity, View offsetView) {
        setTranslucent(activity, 0, offsetView);
    }

    /** Lets the window paint the bar; underBar lays the page out under it. Takes away an earlier drawable. */
    private static Window prepare(Activity activity, boolean underBar) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(underBar ? decor.getSystemUiVisibility() | flags
                : decor.getSystemUiVisibility() & ~flags);
        View bar = decor.findViewWithTag(FAKE_BAR_TAG);
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        return window;
    }
}
