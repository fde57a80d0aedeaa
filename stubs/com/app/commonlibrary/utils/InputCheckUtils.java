// Stand-in for the maker's library class com.app.commonlibrary.utils.InputCheckUtils (not served): password input rule.
package com.app.commonlibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.app.commonlibrary.R;
import com.app.commonlibrary.views.toast.ToastUtils;

public class InputCheckUtils {

    /** A password is 6 to 16 letters or digits; with showToast the broken rule is toasted. */
    public static boolean checkPassword(Context context, String password, boolean showToast) {
        int message = 0;
        if (TextUtils.isEmpty(password)) {
            message = R.string.base_pwd_empty;
        } else if (password.length() < 6 || password.length() > 16) {
            message = R.string.base_pwd_length;
        } else if (!password.matches("[A-Za-z0-9]+")) {
            message = R.string.base_pwd_chars;
        }
        if (message != 0 && showToast) {
            ToastUtils.show(context.getString(message));
        }
        return message == 0;
    }
}
