/*
 * Handles push SDK callbacks. A pass-through message is acknowledged to the SDK, reported to the
 * server as type "1", and then shown as a local notification or routed straight to a screen
 * through PushRouter, depending on the payload's isTransparent flag. Arrival of an SDK
 * notification is reported as type "2". receivedCount and notificationId are static state shared
 * with PushRouter, which reads the count to choose between a single-item screen and a list and
 * then resets it to zero. Client id, online state, service pid, clicks and command results are
 * only logged.
 */
package com.jalnenor.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.SimpleCallback;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.zhiqianba.app.R;

import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class DemoIntentService extends GTIntentService {

    /**
     * Counts pass-through messages since PushRouter last reset it to zero; PushRouter opens a
     * detail screen when the count is 1 and a list when it is above 1.
     */
    public static int receivedCount;
    /**
     * Used as the PendingIntent request code before it is incremented and as the notification id
     * after, so the first message uses 1 and 2, and each later notification gets a new id instead
     * of replacing the previous one.
     */
    public static int notificationId = 1;


    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GetuiSdkDemo", "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Incremented before the payload is read, so a message with a null or malformed payload
        // still raises the count that PushRouter checks.
        receivedCount++;
        String appId = msg.getAppid();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
        // The acknowledgement is sent and logged whatever the payload holds, and its result does
        // not affect the processing that follows.
        Log.d("GetuiSdkDemo", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d("GetuiSdkDemo", "onReceiveMessageData -> " + "appid = " + appId + "\ntaskid = " + taskId + "\nmessageid = " + messageId
                + "\npkg = " + pkg
                + "\ncid = " + cid);

        // A null payload leaves data empty, so handleTransmitMessage reports receipt but skips all
        // parsing.
        String data = "";
        if (payload == null) {
            Log.e("GetuiSdkDemo", "receiver payload = null");
        } else {
            // The bytes are decoded with the platform default charset.
            data = new String(payload);
            Log.d("GetuiSdkDemo", "receiver payload = " + data);
        }
        handleTransmitMessage(context, data, taskId, messageId);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GetuiSdkDemo", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GetuiSdkDemo", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GetuiSdkDemo", "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // Each recognised action code is cast to its matching command message subtype and handed
        // to a handler; any other action is only logged.
        if (action == 10009) {
            onSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            onBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            onUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            onFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d("GetuiSdkDemo", "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
        // Arrival is reported with type "2" and keyed by the task id; no notification is built
        // here.
        reportMessageStatus(context,"2",msg.getTaskId());
    }

    /**
     * The server call is skipped when id is null or empty, so a message without a task id is never
     * reported.
     */
    private void reportMessageStatus(Context context,String type,String id){
        if(!TextUtils.isEmpty(id)) {
            HttpApi.updateHits(context, type, "id", id, new SimpleCallback());
        }
    }

    //统一处理透传消息
    private void handleTransmitMessage(Context context, String data, String taskId, String messageId){

            // Runs before parsing, so receipt is reported even when the payload is empty or not
            // valid JSON.
            reportMessageStatus(context, "1", taskId);

        // A JSON parse error or a notification failure is caught and logged together with the ids
        // and payload, so a bad message does not escape from the SDK callback.
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                if (json != null) {
                    boolean isTransparent = false;
                    if(json.has("isTransparent"))
                    {
                        // Only the string "1" counts as true; a missing key, "0" or any other
                        // value keeps false.
                        isTransparent = TextUtils.equals("1", json.optString("isTransparent"));
                    }
                    // When true, the routed screen opens only when the notification is tapped;
                    // when false, openTarget starts it at once with no notification.
                    if (isTransparent) {
                        boolean isRing = false;
                        if (json.has("isRing")) {
                            isRing = TextUtils.equals("1", json.optString("isRing"));
                        }
                        String title = json.optString("title");
                        String alert = json.optString("alert");
                        //推送发送出来的数据里面的target字段，来自己决定用什么样的跳转
                        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        //在pushRouter中找到具体的跳转路由
                        Intent pushIntent = PushRouter.getInstance().buildTargetIntent(context, json, messageId, taskId);
                        // FLAG_UPDATE_CURRENT lets a PendingIntent with the same request code take
                        // the extras of the newest intent.
                        PendingIntent contentIntent = PendingIntent.getActivity(DemoIntentService.this, notificationId, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentTitle(title).setContentText(alert).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push)).setSmallIcon(R.drawable.push_small)
                                .setContentIntent(contentIntent).setAutoCancel(true);
                        Notification notification = builder.build();
                        // When isRing is set, the notification uses vibration, lights and the
                        // bundled raw push sound; otherwise it uses the system default sound and
                        // lights.
                        if (isRing) {
                            // 振动 + 自定义铃声
                            notification.defaults |= Notification.DEFAULT_VIBRATE;
                            notification.defaults |= Notification.DEFAULT_LIGHTS;
                            notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push);
                        } else {
                            // 默认声音
                            notification.defaults |= Notification.DEFAULT_SOUND;
                            notification.defaults |= Notification.DEFAULT_LIGHTS;
                            notification.defaults |= Notification.DEFAULT_LIGHTS;
                        }
                        // The id is incremented before notify, so every notification is posted
                        // under an id no earlier one has used.
                        notificationId++;
                        notifyMgr.notify(notificationId, notification);
                    } else {
                        //直接调用路由跳转
                        PushRouter.getInstance().openTarget(context, json);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("GetuiSdkDemo", "handleTransmitMessage error, taskid = " + taskId + ", messageid = " + messageId + ", payload = " + data, e);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d("GetuiSdkDemo", "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    private void onSetTagResult(SetTagCmdMessage setTagCmdMsg) {

    }

    private void onBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {

    }

    private void onUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {

    }

    private void onFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {

    }
}
