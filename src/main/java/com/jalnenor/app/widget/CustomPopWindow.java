/*
 * Wraps a PopupWindow whose settings are collected in PopupWindowBuilder and applied once in the
 * private constructor. When dimming is on, show(Activity) lowers the activity window's alpha and
 * remembers that window. restoreBackground sets the alpha back to 1 and forgets the window; it is
 * reached both from dismiss() and from the window's own dismiss listener. showAtLocation places
 * the window anywhere but never dims.
 */
package com.jalnenor.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 自定义弹出框: a PopupWindow built with PopupWindowBuilder. show(Activity) slides it in at the
 * bottom of the activity, dimming the activity behind it when enableBackgroundDark was set.
 */
public class CustomPopWindow {
    /**
     * The alpha given to the activity window while a dark-background popup shows; 1 restores full
     * opacity.
     */
    private static final float DARK_ALPHA = 0.5f;

    private final PopupWindow popupWindow;
    private final boolean backgroundDark;
    /**
     * Non-null only while the activity is dimmed, and then it is the window to restore.
     */
    private Window dimmedWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        popupWindow = new PopupWindow(builder.contentView, builder.width, builder.height);
        popupWindow.setFocusable(builder.focusable);
        popupWindow.setTouchable(builder.touchable);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // A background is needed for touches outside to reach the window and dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Zero is the builder's default and leaves the PopupWindow's own animation style in place.
        if (builder.animationStyle != 0) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
        // setTouchModal exists only from API 29, so older systems keep the PopupWindow default.
        if (Build.VERSION.SDK_INT >= 29) {
            popupWindow.setTouchModal(builder.touchModal);
        }
        backgroundDark = builder.backgroundDark;
        // A dismissal that does not go through dismiss(), such as a touch outside or the back key,
        // still restores the activity's alpha through this listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreBackground();
            }
        });
    }

    /**
     * Shows the window along the bottom edge of the activity.
     */
    public void show(Activity activity) {
        if (backgroundDark) {
            dimmedWindow = activity.getWindow();
            setWindowAlpha(dimmedWindow, DARK_ALPHA);
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
        // When the window was showing, its listener has already restored the background and
        // cleared dimmedWindow, so this second call does nothing.
        restoreBackground();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    private void restoreBackground() {
        // The null check makes restoring safe to repeat and skips popups that were shown without
        // dimming.
        if (dimmedWindow != null) {
            setWindowAlpha(dimmedWindow, 1f);
            dimmedWindow = null;
        }
    }

    /**
     * The attributes are read, changed and set back, because the new alpha only takes effect
     * through setAttributes.
     */
    private static void setWindowAlpha(Window window, float alpha) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static class PopupWindowBuilder {
        private View contentView;
        /**
         * -2 is the WRAP_CONTENT value, so without size(...) the window takes the size of its
         * content.
         */
        private int width = -2;
        private int height = -2;
        private boolean focusable = true;
        private boolean touchable = true;
        private boolean outsideTouchable = true;
        private boolean touchModal = true;
        private boolean backgroundDark;
        private int animationStyle;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            this.backgroundDark = dark;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        /** Touch modal: touches outside do not reach the windows behind. */
        public PopupWindowBuilder setTouchModal(boolean touchModal) {
            this.touchModal = touchModal;
            return this;
        }
    }
}
