/*
 * Builds the request body for an event-tracking upload. buildParams fills in fixed ids, the
 * current user from AppConfig, a filtered copy of the caller's parameters, and a map of device and
 * page details taken from AppUtils. The maps stay null until buildParams runs, and each later call
 * replaces data with a fresh map.
 */
package com.jalnenor.app.entity;

import android.content.Context;
import android.text.TextUtils;

import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.AppUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 埋点接口参数
 */
public class BuriedPointBean implements Serializable {
    public String message_id; //请求的消息id（300001 事件上传接口）
    public String customer_id;//用户id
    public String phone_num;//用户手机号
    public int product_name;//商品名
    public Map<String,String> extend_data;
    public Map<String,String> data;
    /**
     * Any exception in the body is caught and dropped. On failure, the fields set before the
     * failing step keep their new values and the rest keep their old ones.
     */
    public void buildParams(Context context, String pageName,String eventName, String event_code,
                            Map<String, String> params) {
        try {
            this.message_id = "300001";
            this.product_name = 5;
            this.customer_id = AppConfig.UserInfo.customerId;
            this.phone_num = AppConfig.UserInfo.phoneNum;
            // With null params, extend_data is left alone and keeps what it held before, which is
            // null on a fresh object.
            if (params != null) {
                this.extend_data = new HashMap<String, String>();
                for (String key : params.keySet()) {
                    // Entries whose key or value is null or empty are skipped, so they never reach
                    // extend_data.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(params.get(key))) {
                        if (TextUtils.equals(key, "position")) {
                            // 位置从 1 开始上报
                            String position=params.get(key);
                            try {
                                // Shifts a numeric position up by one, so "3" becomes "4". Text
                                // that is not an integer throws, the exception is caught, and the
                                // original text is stored unchanged.
                                position = String.valueOf(Integer.valueOf(position) + 1);
                            } catch (Exception e) {
                            }
                            extend_data.put(key, position);
                        } else {
                            extend_data.put(key, params.get(key));
                        }

                    }

                }
            }
            this.data = new HashMap<String,String>();
            this.data.put("uuid", AppUtils.getDeviceId(context));
            this.data.put("networkType", AppUtils.getNetworkType(context));
            this.data.put("title", "");
            // Formats the current time using the device's default time zone and locale.
            this.data.put("req_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
            this.data.put("page_name", pageName);
            this.data.put("ip", AppUtils.getIpAddress2(context));
            this.data.put("marketName", AppUtils.getChannel(context));
            this.data.put("appVersion", AppUtils.getLibVersion());
            this.data.put("even_code", event_code);
            this.data.put("osSystem", "Android");
            this.data.put("even_name", eventName);
        } catch (Exception e) {
            //异常
        }
    }
}
