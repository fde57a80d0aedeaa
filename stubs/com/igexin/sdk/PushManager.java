// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served): no push cloud here.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Starts the app's push service, gives the device a client id (kept across starts) and hands it
 * to the app's intent service, then hands on the messages delivered to it and records the
 * feedback the app sends back. deliverMessage is how a message "arrives" here, from a test or the
 * start command.
 */
public class PushManager {

    private static final PushManager instance = new PushManager();

    private Class<?> intentServiceClass;
    private boolean initialized;
    private String clientId;
    private final List<String> feedbacks = new ArrayList<>();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        context.startService(new Intent(context, userServiceClass));
        initialized = true;
        SharedPreferences prefs = context.getSharedPreferences("gt_sdk", Context.MODE_PRIVATE);
        clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        announce(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
        announce(context);
    }

    public String getClientid(Context context) {
        return initialized ? clientId : null;
    }

    /** Records the app's receipt (actionId 90001 received, 90002 clicked) and reports the command result. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (!initialized || TextUtils.isEmpty(taskId) || TextUtils.isEmpty(messageId)) {
            return false;
        }
        synchronized (feedbacks) {
            feedbacks.add(taskId + "/" + messageId + "/" + actionId);
        }
        send(context, GTIntentService.TYPE_COMMAND, new FeedbackCmdMessage());
        return true;
    }

    /** Feedback sent so far, as "taskId/messageId/actionId". */
    public List<String> getFeedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }

    /** A pass-through message arriving for this device. */
    public void deliverMessage(Context context, String taskId, String messageId, byte[] payload) {
        send(context, GTIntentService.TYPE_MESSAGE, new GTTransmitMessage("app", taskId, messageId,
                context.getPackageName(), clientId, payload));
    }

    private void announce(Context context) {
        if (initialized && intentServiceClass != null) {
            send(context, GTIntentService.TYPE_PID, Process.myPid());
            send(context, GTIntentService.TYPE_CLIENT_ID, clientId);
            send(context, GTIntentService.TYPE_ONLINE, true);
        }
    }

    private void send(Context context, int type, Serializable value) {
        if (intentServiceClass == null) {
            return;
        }
        Intent intent = new Intent(context, intentServiceClass);
        intent.putExtra(GTIntentService.EXTRA_TYPE, type);
        intent.putExtra(GTIntentService.EXTRA_VALUE, value);
        context.startService(intent);
    }
}
