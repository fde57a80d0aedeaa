/*
 * Base type for request callbacks that records its subclass's generic type argument when it is
 * constructed, so a response can be parsed into T. Subclasses must supply the success, finish and
 * error-with-context hooks; every other hook is an empty default they may override.
 */
package com.jalnenor.app.https;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResponseCallback<T> {

    public abstract void onSucceed(Context context, T data);

    public abstract void onFinished(Context context);

    public void onFinishCallBackJson(Context context, String url, String returnCode, String data){}

    public abstract void onError(Context context, String msg);

    public void onError(String msg, String code, String url) {
    }

    public void onError(String msg, String code) {
    }

    public void onError(String msg) {
    }

    public void onSuccess(Context context, String result) {
    }

    public final Type type;

    public ResponseCallback() {
        // getClass() is the concrete subclass, so the type is read from the subclass's declared
        // superclass rather than from ResponseCallback itself.
        type = getSuperclassTypeParameter(getClass());

    }

    public Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A raw superclass carries no type argument, so null is returned; a raw new
        // SimpleCallback() still sees ResponseCallback<T> and yields the type variable T, while a
        // subclass of ResponseCallback<String> yields String.
        if (superclass instanceof Class) {
            return null;
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return parameterized.getActualTypeArguments()[0];
    }
}
