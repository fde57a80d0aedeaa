/*
 * Callback whose three required hooks do nothing, passed by logout and hit reporting whose replies
 * are ignored.
 */
package com.jalnenor.app.https;

import android.content.Context;

public class SimpleCallback<T> extends ResponseCallback<T> {

    @Override
    public void onSucceed(Context context, T data) {

    }


    @Override
    public void onFinished(Context context) {

    }

    @Override
    public void onError(Context context, String msg) {

    }

}
