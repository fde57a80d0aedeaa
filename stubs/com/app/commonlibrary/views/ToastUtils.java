// Stand-in for the maker's library class com.app.commonlibrary.views.ToastUtils (not served): the same toasts as views.toast.ToastUtils, through an instance.
package com.app.commonlibrary.views;

public class ToastUtils {

    public static ToastUtils instance = new ToastUtils();

    public void show(String text) {
        com.app.commonlibrary.views.toast.ToastUtils.show(text);
    }
}
