package com.jalnenor.app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;

import java.util.UUID;

/**
 * The app's own page/click statistics: builds a TrackerEntity for a page and sends it with
 * HttpApi.saveTrackerInfo.
 */
public class TrackerUtils {

    /**
     * An entity for the page at url with the user and device fields filled; callers then set
     * areaId, pageId and index. A guest is identified by a GUID made once per install.
     */
    public static TrackerEntity createEntity(Context context, String url) {
        TrackerEntity entity = new TrackerEntity();
        String uid = UserManager.getInstance().getAccountId();
        entity.uid = TextUtils.isEmpty(uid) ? guestId(context) : uid;
        entity.guid = entity.uid;
        entity.appVersion = AppUtils.getVersionName(context);
        entity.devicetype = AppUtils.getDeviceModel();
        entity.deviceSysVersion = Build.VERSION.RELEASE;
        entity.channelId = AppUtils.getChannel(context);
        entity.appMarket = AppUtils.getMarketName(context);
        entity.plt = "A";
        entity.url = url;
        entity.rfu = "";
        return entity;
    }

    private static String guestId(Context context) {
        String guid = PrefsUtil.getString(context, "tracker_guest_guid", "");
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
            PrefsUtil.putString(context, "tracker_guest_guid", guid);
        }
        return guid;
    }

    public static TrackerEntity createTracker(Context context, String url) {
        return createEntity(context, url);
    }

    public static TrackerEntity create(Context context, String url) {
        return createEntity(context, url);
    }

    public static void track(Context context, TrackerEntity entity) {
        HttpApi.saveTrackerInfo(context, entity, new Ignored());
    }

    public static void report(Context context, TrackerEntity entity) {
        track(context, entity);
    }

    public static void send(Context context, TrackerEntity entity) {
        track(context, entity);
    }

    public static void sendTracker(Context context, TrackerEntity entity) {
        track(context, entity);
    }

    public static void saveEntity(Context context, TrackerEntity entity) {
        track(context, entity);
    }

    public static void saveTracker(Context context, TrackerEntity entity) {
        track(context, entity);
    }

    /**
     * Statistics are fire-and-forget: the reply is not used.
     */
    private static class Ignored extends ResponseCallback<String> {
        @Override
        public void onSucceed(Context context, String data) {
        }

        @Override
        public void onFinished(Context context) {
        }

        @Override
        public void onError(Context context, String msg) {
        }
    }
}
