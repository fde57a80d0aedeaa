// Stand-in for the maker's library class com.app.commonlibrary.views.toast.ToastUtils (not served): app-wide toasts in the app's toast layouts.
package com.app.commonlibrary.views.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * initToast / initCornerToast give the application context and the layouts (with the id of their
 * message text). show* use the plain layout, showToast* the corner one. A call from another
 * thread is shown on the main thread.
 */
public class ToastUtils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static int layoutRes;
    private static int textViewId;
    private static int cornerLayoutRes;
    private static int cornerTextViewId;

    public static void initToast(Context context, int layoutRes, int textViewId) {
        ToastUtils.context = context.getApplicationContext();
        ToastUtils.layoutRes = layoutRes;
        ToastUtils.textViewId = textViewId;
    }

    public static void initCornerToast(Context context, int layoutRes, int textViewId) {
        ToastUtils.context = context.getApplicationContext();
        ToastUtils.cornerLayoutRes = layoutRes;
        ToastUtils.cornerTextViewId = textViewId;
    }

    public static void show(String text) {
        show(text, layoutRes, textViewId);
    }

    public static void show(int resId) {
        if (appContext() != null) {
            show(appContext().getString(resId));
        }
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showToast(String text) {
        show(text, cornerLayoutRes, cornerTextViewId);
    }

    public static void showToast(int resId) {
        if (appContext() != null) {
            showToast(appContext().getString(resId));
        }
    }

    private static void show(final String text, final int layout, final int textId) {
        if (text == null || appContext() == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text, layout, textId);
                }
            });
            return;
        }
        Context context = appContext();
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        if (layout != 0) {
            View view = LayoutInflater.from(context).inflate(layout, null);
            ((TextView) view.findViewById(textId)).setText(text);
            toast.setView(view);
        }
        toast.show();
    }

    /** Before init the running application is used, without a layout. */
    private static Context appContext() {
        if (context != null) {
            return context;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
