/*
 * Shows and hides one full-screen, non-cancelable loading dialog through static methods, and keeps
 * the live dialog in a static field. showLoading calls dismissLoading first, so only one dialog is
 * referenced at a time. When the static loadingView is non-null, that view goes inside a generic
 * container layout, and dismissLoading detaches it again. Otherwise a progress layout with a frame
 * animation and the tip text is used. isLoading reports whether the held dialog is on screen.
 */
package com.jalnenor.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhiqianba.app.R;

/**
 * 加载数据的控件
 */

public class LoadingDialogUtil {

    /**
     * The one dialog being managed; null before the first showLoading and after every
     * dismissLoading.
     */
    private static AlertDialog loadingDialog;
    /**
     * Optional custom content; when non-null it replaces the built-in progress layout inside the
     * dialog.
     */
    private static View loadingView;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 关闭加载对话框
     */
    public static void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (loadingView != null) {
                LinearLayout contentLayout = (LinearLayout) loadingDialog
                        .getWindow().findViewById(R.id.loading_content);
                // Detaching the custom view from the old dialog's container lets the next
                // showLoading add it to a new container, since a view can have only one parent.
                contentLayout.removeAllViews();
            }
        }
        // The reference is cleared even if dismiss threw, so isLoading reports false
        // afterwards.
        loadingDialog = null;
    }

    /**
     * 显示加载对话框
     */
    public static void showLoading(Activity activity, String tips) {
        // Closing first keeps a single dialog in the static slot, so an earlier dialog is not left
        // on screen with no reference to dismiss it.
        dismissLoading();
        loadingDialog = new AlertDialog.Builder(activity,R.style.alert_dialog_tip).create();
        // Back presses and outside taps cannot close it; only dismissLoading does.
        loadingDialog.setCancelable(false);
        if (!activity.isFinishing()) {
            loadingDialog.show();
        }
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // MATCH_PARENT on both axes makes the dialog window span the whole screen instead of the
        // default dialog size.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        if (loadingView != null) {
            // The content is replaced after show, so the AlertDialog's own layout is not what the
            // user sees.
            window.setContentView(R.layout.layout_loading);
            LinearLayout linearLayout = (LinearLayout) window
                    .findViewById(R.id.loading_content);
            linearLayout.addView(loadingView);
        } else {
            window.setContentView(R.layout.layout_dialog_progress);
            LoadingDialogUtil.getScreenWidth(activity);
            TextView contentView = (TextView) window.findViewById(R.id.contentView);
            ImageView iv_loading = (ImageView) window.findViewById(R.id.iv_loading);
            iv_loading.setImageResource(R.drawable.frame_loading);
            // The cast requires frame_loading to be an animation-list drawable; start begins
            // cycling its frames.
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
            animationDrawable.start();
            contentView.setText(tips);
        }

    }

    /**
     * 加载对话框是否正在显示
     */
    public static boolean isLoading() {
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            return true;
        }
        return false;
    }
}
