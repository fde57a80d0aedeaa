/*
 * Wraps a Dialog in the alert_dialog style around a layout the caller supplies; the constructor
 * wires the two buttons and show displays the dialog. The layout must contain both tv_confirm and
 * tv_cancel, or findViewById returns null and the constructor throws.
 */
package com.jalnenor.app.views;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

import com.zhiqianba.app.R;

/**
 * 确认提示框：布局由调用方给出，其中的确定（tv_confirm）与取消（tv_cancel）回调监听后关闭。
 */
public class WarnAlert {

    private Dialog dialog;

    public WarnAlert(Activity activity, final WarnAlertListener listener, @LayoutRes int layoutRes) {
        dialog = new Dialog(activity, R.style.alert_dialog);
        // Inflated with a null root, so the layout's own root layout params are not applied.
        View layout = LayoutInflater.from(activity).inflate(layoutRes, null);
        layout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the listener runs, so it may open another
                // dialog at once.
                dialog.dismiss();
                listener.onConfirm();
            }
        });
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });
        dialog.setContentView(layout);
    }

    public void show() {
        dialog.show();
    }

    public interface WarnAlertListener {
        void onConfirm();

        void onCancel();
    }
}
