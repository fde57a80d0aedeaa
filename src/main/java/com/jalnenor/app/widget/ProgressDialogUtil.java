package com.jalnenor.app.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度条的工具类
 */

public class ProgressDialogUtil {

    /**
     * There is only one slot. Each showProgress closes the previous dialog before overwriting it,
     * so dismissProgress only needs to close the most recent dialog.
     */
    private static ProgressDialog progressDialog = null;

    public static void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public static void showProgress(Context mContext, String message) {
        try {
            dismissProgress();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);

            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (Exception e) {
        }
    }
}
