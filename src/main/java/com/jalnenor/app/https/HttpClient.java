/*
 * Works out the reply type before the thread starts, then fetches the text, parses it as a JSON
 * object and reads returnCode and errorMsg from it. Network failures map to ResultCode.NET_ERROR.
 * Any other failure, such as bad JSON or a data field that does not fit the type, maps to
 * DATA_ERROR. Results are posted through a main-looper Handler, so the callbacks run on the UI
 * thread.
 */
package com.jalnenor.app.https;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends HttpApi's requests over HttpURLConnection on a background thread and hands the reply
 * ({returnCode, errorMsg, data}) to the callback on the main thread. returnCode "200" is success:
 * data is turned into the callback's type with Gson (String callbacks get the data text,
 * JSONObject callbacks the whole reply). Anything else ends in onFinished and then onError.
 */
public class HttpClient {

    private static final Gson GSON = new Gson();

    public static <T> void post(Context context, String url, String params, ResponseCallback<T> callback) {
        send(context, url, params, callback);
    }

    public static <T> void get(Context context, String url, String params, ResponseCallback<T> callback) {
        // Params are appended as a query: url "a/b" with "x=1" gives "a/b?x=1", and "a/b?k=2"
        // gives "a/b?k=2&x=1". The null body makes send use GET.
        send(context, TextUtils.isEmpty(params) ? url : url + (url.contains("?") ? "&" : "?") + params, null, callback);
    }

    /** body null = GET. */
    private static <T> void send(final Context context, final String url, final String body, final ResponseCallback<T> callback) {
        // Runs on the calling thread because replyType reads the current stack to find the HttpApi
        // method, and inside the new thread that frame would be gone.
        final Type type = replyType(callback);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("HttpClient") {
            @Override
            public void run() {
                // This is only a starting value; every path through the try or a catch overwrites
                // it.
                String code = "200";
                String msg = "";
                Object result = null;
                try {
                    JsonObject reply = JsonParser.parseString(fetch(url, body)).getAsJsonObject();
                    code = text(reply.get("returnCode"));
                    msg = text(reply.get("errorMsg"));
                    // Data is converted only on success, so an error reply never fails on a data
                    // field of another shape.
                    if ("200".equals(code)) {
                        result = convert(reply, type);
                    }
                } catch (java.io.IOException e) {
                    code = ResultCode.NET_ERROR.code;
                    msg = ResultCode.NET_ERROR.msg;
                } catch (Exception e) {
                    code = ResultCode.DATA_ERROR.code;
                    msg = ResultCode.DATA_ERROR.msg;
                }
                final String returnCode = code;
                final String errorMsg = msg;
                final Object data = result;
                main.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        // Without a callback the reply is read and then dropped.
                        if (callback == null) {
                            return;
                        }
                        // On success, onFinished comes after onSucceed. On error, onFinished comes
                        // first and then each onError overload runs in turn, so a subclass can
                        // override whichever form it uses.
                        if ("200".equals(returnCode)) {
                            callback.onSucceed(context, (T) data);
                            callback.onFinished(context);
                        } else {
                            callback.onFinished(context);
                            callback.onError(context, errorMsg);
                            callback.onError(returnCode);
                            // Every override reads this pair as (code, message).
                            callback.onError(returnCode, errorMsg);
                            callback.onError(errorMsg, returnCode, url);
                        }
                    }
                });
            }
        }.start();
    }

    private static String fetch(String url, String body) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows 15 seconds to connect and 15 seconds for each read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // A body makes this a form POST; without one, HttpURLConnection's default method, GET,
            // is used.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads until the end of the stream, where read returns -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private static Object convert(JsonObject reply, Type type) throws Exception {
        // A JSONObject callback gets the whole reply, returnCode and errorMsg included, before
        // data is looked at.
        if (type == JSONObject.class) {
            return new JSONObject(reply.toString());
        }
        JsonElement data = reply.get("data");
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // With no known type, or with String, data comes back as text: a string value as itself,
        // and an object or array as its JSON.
        if (type == null || type == String.class) {
            return text(data);
        }
        return GSON.fromJson(data, type);
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // Primitives lose their JSON quotes, e.g. "abc" gives abc and the number 200 gives "200".
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * The callback's own type argument; a raw callback has none, so the type comes from the
     * ResponseCallback parameter of the HttpApi method that made this call.
     */
    private static Type replyType(ResponseCallback<?> callback) {
        // A TypeVariable means the callback was created inside generic code, so its type argument
        // cannot be used.
        if (callback != null && callback.type != null && !(callback.type instanceof TypeVariable)) {
            return callback.type;
        }
        // Looks for the first HttpApi frame on this call's stack and matches that frame's method
        // by name against HttpApi's declared methods.
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (frame.getClassName().equals(HttpApi.class.getName())) {
                for (Method method : HttpApi.class.getDeclaredMethods()) {
                    if (!method.getName().equals(frame.getMethodName())) {
                        continue;
                    }
                    for (Type parameter : method.getGenericParameterTypes()) {
                        if (parameter instanceof ParameterizedType
                                && ResponseCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) parameter).getRawType())) {
                            // Returns X from a ResponseCallback<X> parameter; for example,
                            // List<Foo> gives Gson the full List<Foo> type.
                            return ((ParameterizedType) parameter).getActualTypeArguments()[0];
                        }
                    }
                }
                // Only the innermost HttpApi frame is checked. When nothing matches, null makes
                // convert return data as text.
                break;
            }
        }
        return null;
    }
}
