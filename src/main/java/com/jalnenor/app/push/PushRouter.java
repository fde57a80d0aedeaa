/*
 * Turns a push JSON payload into navigation according to its target field. "1" opens a loan
 * detail, "2" opens an in-app web page with the user id added to the query, and "3" or an unknown
 * target opens a URL. The community targets open a post detail or a list, depending on
 * DemoIntentService.receivedCount, which every community branch resets. openTarget starts the
 * screen at once, while buildTargetIntent only prepares an Intent for a notification tap. initPush
 * registers the SDK services, and getClientId reads the SDK client id through one shared instance.
 */
package com.jalnenor.app.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jalnenor.app.activity.bbs.BBSDetailActivity;
import com.jalnenor.app.activity.bbs.FansAndConcernActivity;
import com.jalnenor.app.activity.bbs.IssueActivity;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.usercenter.WebActivity;
import com.jalnenor.app.hotfix.utils.ApplicationContext;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.webbridge.BrowserActivity;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;

public class PushRouter {

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static PushRouter instance = new PushRouter();

    private PushRouter() {

    }

    public static PushRouter getInstance() {
        return instance;
    }

    public void initPush(Context context) {
        if (context != null) {
            // The SDK is initialised and given the intent service with the application context,
            // not the context passed in; a null context does nothing.
            PushManager.getInstance().initialize(context.getApplicationContext(), DemoPushService.class);
            PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), DemoIntentService.class);
        }
    }

    public void reportFeedback(Context context, String taskId, String messageId) {

        try {
            // Feedback is sent only when both ids are non-empty, and any exception from the SDK
            // call is swallowed.
            if(!TextUtils.isEmpty(messageId)&&!TextUtils.isEmpty(taskId)) {

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90002);
                Log.d("NotificationReceiver", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

            }
        } catch (Exception e) {

        }


    }


    //jsObject里面需要有用于跳转用的字段
    public void openTarget(Context context, JSONObject jsObject){
        try {
            if(jsObject != null){
                Intent intent = new Intent();
                // NEW_TASK is required because context may be a service or application context
                // rather than an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(jsObject.optString("target").equals("1")){
                    // This target hands off to LoanDetailActivity.start and does not use the
                    // prepared intent.
                    LoanDetailActivity.start(context, jsObject.optString("id"),jsObject.optInt("tabType"), jsObject.optString("productName"), "", "", "" );

                } else if(jsObject.optString("target").equals("2")){
                    String strUrl = jsObject.optString("linkUrl");
                    // For a linkUrl of page?a=1, a logged-in user with id 42 gets
                    // page?userId=42&a=1 and a logged-out user gets page?userId=&a=1; a link
                    // without '?' splits into one part and is passed unchanged.
                    String[] arr = strUrl.split("[?]");
                    String uri = strUrl;
                    if (arr.length > 1) {
                        // A non-empty token is taken to mean the user is logged in.
                        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                            uri = arr[0] + "?userId=" + UserManager.getInstance().getUserId() + "&" + arr[1];
                        } else {
                            uri = arr[0] + "?userId=&" + arr[1];
                        }
                    }
                    intent.setClass(context, WebActivity.class);
                    intent.putExtra("title", jsObject.optString("articleTitle"));
                    intent.putExtra("uri", uri);
                    context.startActivity(intent);
                } else if(jsObject.optString("target").equals("3")){
                    String url = jsObject.optString("linkUrl");//后台返回的URL
                    //检测获取url成功与否
                    if(!TextUtils.isEmpty(url)){
                        AppUtils.openUrlInNewTask(context, url, "");
                    }
                } else if (jsObject.optString("target").equals("3001")
                        || jsObject.optString("target").equals("3002")
                        || jsObject.optString("target").equals("3003")
                        || jsObject.optString("target").equals("3003")
                        || jsObject.optString("target").equals("6")) {
                    // A count of exactly 1 opens that post, a count above 1 opens the list, and 0
                    // starts nothing; the count is reset to zero in every case.
                    if(DemoIntentService.receivedCount == 1) {
                        intent.setClass(context, BBSDetailActivity.class);
                        intent.putExtra("articlePostId", jsObject.optString("articlePostId"));
                        intent.putExtra("isCollection", jsObject.optString("isCollection"));
                        intent.putExtra("accountId", jsObject.optString("accountId"));
                        context.startActivity(intent);
                    } else if (DemoIntentService.receivedCount > 1) {
                        intent.setClass(context, IssueActivity.class);
                        context.startActivity(intent);
                    }
                    DemoIntentService.receivedCount = 0;

                }   else if (jsObject.optString("target").equals("3005")) {
                    if (DemoIntentService.receivedCount == 1) {
                        intent.setClass(context, FansAndConcernActivity.class);
                        intent.putExtra("from", 2);
                        context.startActivity(intent);
                    } else if (DemoIntentService.receivedCount > 1){
                        intent.setClass(context, IssueActivity.class);
                        context.startActivity(intent);
                    }
                    DemoIntentService.receivedCount = 0;
                }
                else{
                    // An unknown target opens linkUrl when one is present; otherwise it falls back
                    // to the app's home scheme.
                    String url = jsObject.optString("linkUrl");
                    if(!TextUtils.isEmpty(url)) {
                        AppUtils.openUrlInNewTask(context, url, "");
                    } else {
                    	AppUtils.openUrl(context, "appscheme://app.example/native?name=home&index=0");
                    }
                }
            }
        } catch (Exception e){
            // Any failure while routing is logged and not rethrown to the caller.
            Log.e("PushRouter", "openTarget failed", e);
        }
    }

    public String getClientId() {
        // Returns an empty string instead of null when the SDK has no client id, and reads it
        // through the application-wide context.
        return TextUtils.isEmpty(PushManager.getInstance().getClientid(ApplicationContext.context)) ? "" : PushManager.getInstance().getClientid(ApplicationContext.context);
    }

    public Intent buildTargetIntent(Context context,JSONObject jsonObject,String messageId,String taskId) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The message and task ids are added together or not at all.
        if(!TextUtils.isEmpty(messageId)&&!TextUtils.isEmpty(taskId)) {
            intent.putExtra("extra_message_id", messageId);
            intent.putExtra("extra_task_id", taskId);
        }
        if(jsonObject != null){
            try {
            // Unlike openTarget, this branch fills the loan detail extras itself, with articleId
            // empty and tabType added only when the payload has that key.
            if(jsonObject.optString("target").equals("1")){
                intent.setClass(context, LoanDetailActivity.class);
                intent.putExtra("articleId", "");
                intent.putExtra("productId",  jsonObject.optString("id"));
                intent.putExtra("isRecommend",  jsonObject.optString("isRecommend"));
                    intent.putExtra("productName",  jsonObject.optString("productName"));
                    if(jsonObject.has("tabType")) {
                        intent.putExtra("tabType", jsonObject.optInt("tabType"));
                    }
            } else if(jsonObject.optString("target").equals("2")){
                String strUrl = jsonObject.optString("linkUrl");
                String[] arr = strUrl.split("[?]");
                String uri = strUrl;
                // Same userId splicing as in openTarget; for example, page?a=1 becomes
                // page?userId=42&a=1 for a logged-in user.
                if (arr.length > 1) {
                    if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                        uri = arr[0] + "?userId=" + UserManager.getInstance().getUserId() + "&" + arr[1];
                    } else {
                        uri = arr[0] + "?userId=&" + arr[1];
                    }
                }
                intent.setClass(context, WebActivity.class);
                intent.putExtra("title", jsonObject.optString("articleTitle"));
                intent.putExtra("uri", uri);
            } else if(jsonObject.optString("target").equals("3")){
                String url = jsonObject.optString("linkUrl");
                // Unlike openTarget, target "3" still gets a BrowserActivity intent when linkUrl
                // is empty.
                intent.setClass(context, BrowserActivity.class);
                intent.putExtra("url", url);
            } else if (jsonObject.optString("target").equals("3001")
                    || jsonObject.optString("target").equals("3002")
                    || jsonObject.optString("target").equals("3003")
                    || jsonObject.optString("target").equals("3003")
                    || jsonObject.optString("target").equals("6")) {
                // Same count rule as openTarget; with a count of 0 no class is set, so the intent
                // carries only the flags and ids.
                if (DemoIntentService.receivedCount == 1) {
                    //只收到一条时进入详情，收到多条时进入自己的帖子列表
                    intent.setClass(context, BBSDetailActivity.class);
                    intent.putExtra("articlePostId", jsonObject.optString("articlePostId"));
                    intent.putExtra("isCollection", jsonObject.optString("isCollection"));
                    intent.putExtra("accountId", jsonObject.optString("accountId"));
                } else if (DemoIntentService.receivedCount > 1) {
                    intent.setClass(context, IssueActivity.class);
                }
                // Resetting here means that a second intent built before the tap sees a count of
                // 0.
                DemoIntentService.receivedCount = 0;
            } else if (jsonObject.optString("target").equals("3005")) {
                if (DemoIntentService.receivedCount == 1) {
                    //和上面的处理一样的道理
                    intent.setClass(context, FansAndConcernActivity.class);
                    intent.putExtra("from", 2);
                } else if (DemoIntentService.receivedCount > 1) {
                    intent.setClass(context, IssueActivity.class);
                }
                DemoIntentService.receivedCount = 0;
            }
                else{
                // An unknown target with an empty linkUrl leaves the intent without a component.
                String url = jsonObject.optString("linkUrl");
                if(!TextUtils.isEmpty(url)) {
                    intent.setClass(context, BrowserActivity.class);
                    intent.putExtra("url", url);
                }
            }
            } catch (Exception e) {
                Log.e("777", e.getMessage());
            }
        }
        // The intent is returned even when no branch set a class, or when the JSON was null.
        return intent;
    }




}
