/*
 * Reports whether ConnectivityManager has an active network that is connected; isNetworkAvailable
 * and isConnected return exactly what isNetworkConnected returns.
 */
package com.jalnenor.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a working network connection.
 */
public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing ConnectivityManager or no active network each yield false
        // instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }
}
