/*
 * Builds and starts a Umeng ShareAction for a link with a title, text and an optional picture, and
 * shows the outcome as a toast. handleResult is meant to be called from an activity's
 * onActivityResult, so that the SDK receives results from the platform apps it opened.
 */
package com.jalnenor.app.util;

import android.app.Activity;
import android.content.Intent;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Umeng share: sharing a link to a platform, and handing share results back to the SDK.
 */
public class ActivityResultHandler {

    public static void handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * platform: "weixin", "weixin_circle", "qq" or "qzone".
     */
    public static void share(Activity activity, String platform, String title, String url, String content, String picUrl) {
        SHARE_MEDIA media;
        // platform must not be null, since a switch on a null String throws. Any other unlisted
        // value shares to WeChat, e.g. "sina" picks WEIXIN.
        switch (platform) {
            case "weixin_circle":
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "qq":
                media = SHARE_MEDIA.QQ;
                break;
            case "qzone":
                media = SHARE_MEDIA.QZONE;
                break;
            default:
                media = SHARE_MEDIA.WEIXIN;
                break;
        }
        // Title and text go through AppUtils.stripHtml, while the url is passed on as is.
        ShareAction action = new ShareAction(activity).setPlatform(media)
                .withText(AppUtils.stripHtml(content))
                .withTitle(AppUtils.stripHtml(title))
                .withTargetUrl(url);
        // A null or empty picUrl shares without an image.
        if (picUrl != null && !picUrl.isEmpty()) {
            action.withMedia(new UMImage(activity, picUrl));
        }
        // Each of the three outcomes shows its own toast: success, failure or cancel.
        action.setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.show("分享成功啦");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.show("分享失败啦");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.show("分享取消啦");
            }
        }).share();
    }
}
