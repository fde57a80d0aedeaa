// Stand-in for the Getui push SDK's com.igexin.sdk.GTIntentService (not served): the app's receiver of push events.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * PushManager starts the registered subclass with one event per intent; the event reaches the
 * matching callback.
 */
public abstract class GTIntentService extends Service {

    static final String EXTRA_TYPE = "gt_type";
    static final String EXTRA_VALUE = "gt_value";
    static final int TYPE_PID = 1;
    static final int TYPE_CLIENT_ID = 2;
    static final int TYPE_MESSAGE = 3;
    static final int TYPE_ONLINE = 4;
    static final int TYPE_COMMAND = 5;
    static final int TYPE_NOTIFICATION_ARRIVED = 6;
    static final int TYPE_NOTIFICATION_CLICKED = 7;

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                case TYPE_PID:
                    onReceiveServicePid(this, intent.getIntExtra(EXTRA_VALUE, 0));
                    break;
                case TYPE_CLIENT_ID:
                    onReceiveClientId(this, intent.getStringExtra(EXTRA_VALUE));
                    break;
                case TYPE_MESSAGE:
                    onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_VALUE));
                    break;
                case TYPE_ONLINE:
                    onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_VALUE, false));
                    break;
                case TYPE_COMMAND:
                    onReceiveCommandResult(this, (GTCmdMessage) intent.getSerializableExtra(EXTRA_VALUE));
                    break;
                case TYPE_NOTIFICATION_ARRIVED:
                    onNotificationMessageArrived(this, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_VALUE));
                    break;
                case TYPE_NOTIFICATION_CLICKED:
                    onNotificationMessageClicked(this, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_VALUE));
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
