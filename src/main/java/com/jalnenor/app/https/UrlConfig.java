/*
 * Keeps each backend's base host and the H5 page URLs built from the H5 host as mutable static
 * strings. refreshUrls reads the stored environment flag, resets the hosts for development, test
 * or production, and then rebuilds the host aliases and every derived page URL. The page URLs and
 * aliases take the chosen environment only after refreshUrls has run. switchEnvironment logs out,
 * clears cached session data, stores the new flag and ends the process, so the flag is read again
 * on the next start.
 */
package com.jalnenor.app.https;

import android.content.Context;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.application.AppContext;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.DeviceHelper;
import com.jalnenor.app.util.PrefsUtil;
import com.jalnenor.app.util.UserManager;

/**
 * 接口相关url配置
 */

public class UrlConfig {
    public static String creditUrl = "http://api.example/";
    public static String loanUrl = "http://api.example/";
    public static String userUrl = "http://api.example/";
    public static String communityUrl = "http://api.example/";
    public static String apiUrl = "http://api.example/";
    public static String h5Url = "http://api.example/";
    public static String activityUrl = "http://api.example/";
    /**
     * Concatenated once at class load from the h5Url of that moment; it only changes when
     * refreshUrls reassigns it.
     */
    public static String marketUrl =h5Url+"html/market/market10.html";
    // The hosts HttpApi reads; refreshUrls moves them with the url fields above.
    public static String USER_HOST = userUrl, LOAN_HOST = loanUrl, COMMUNITY_HOST = communityUrl, STAT_HOST = apiUrl, ACTIVITY_HOST = activityUrl;

    /**
     * These page URLs copy h5Url at class initialisation, so assigning h5Url alone leaves them
     * pointing at the old host until refreshUrls rebuilds them.
     */
    public static String postingRulesUrl = h5Url+"html/page/posting_rules.html";//发帖规则
    public static String feedbackUrl = h5Url+"html/page/feedback.html";//问题反馈
    public static String loanMatchUrl = h5Url+"html/page/loan_match/match.html"; //贷款匹配
    public static String identityUrl = h5Url + "html/page/loan_match/identity.html";// 只为认证
    public static String helpCenterUrl = h5Url + "html/page/help_center.html";// 帮助中心
    public static String feedbackPageUrl = h5Url + "html/page/feedback.html";// 问题反馈
    public static String aboutUsUrl = h5Url + "html/page/aboutus.html";// 关于我们
    public static String collectionUrl = h5Url + "html/activity/collection/index.html";// 集卡有礼
    public static String userAgreementUrl = h5Url + "html/page/xieyi/yonghu_xieyi.html";// 用户协议
    public static String makeMoneyUrl = h5Url + "html/activity/haveToMoney/index.html";// 我要有钱
    public static String preloadUrl = h5Url +"html/page/preload.html";// 预下载页

    /**
     * 切换环境地址
     * @param context
     */
    public static void refreshUrls(Context context){
        //读取环境: 1 dev 2 test 3 production
        int enviroment_flag = PrefsUtil.getInt(context, "sp_enviroment_flag", 3);
        // Flag 3 is the default when nothing is stored; a value outside 1 to 3 matches no case and
        // keeps the current hosts, although the lines after the switch still rebuild everything
        // from the current h5Url.
        switch (enviroment_flag) {
            case 1:
                creditUrl ="http://devcredit.example/";
                loanUrl ="http://devloan.example/";
                userUrl = "http://devuser.example/";
                communityUrl ="http://devcommunity.example/";
                apiUrl = "http://devapi.example/";
                h5Url ="http://devh5.example/";
                activityUrl="http://devhuodong.example/";
                break;
            case 2:
                creditUrl = "http://testcredit.example/";
                loanUrl = "http://testloan.example/";
                userUrl = "http://testuser.example/";
                communityUrl = "http://testcommunity.example/";
                apiUrl = "http://testapi.example/";
                h5Url = "http://testh5.example/";
                activityUrl = "http://testhuodong.example/";
                break;
            case 3:
                creditUrl = "http://api.example/";
                loanUrl = "http://api.example/";
                userUrl = "http://api.example/";
                communityUrl = "http://api.example/";
                apiUrl = "http://api.example/";
                h5Url = "http://api.example/";
                activityUrl = "http://api.example/";

        }
        // Has to follow the switch so the host aliases take the hosts just chosen instead of
        // keeping their class-load values.
        USER_HOST = userUrl; LOAN_HOST = loanUrl; COMMUNITY_HOST = communityUrl; STAT_HOST = apiUrl; ACTIVITY_HOST = activityUrl;
        // Each page URL is the new H5 host plus a fixed path; for example, flag 2 makes
        // feedbackUrl the test H5 host followed by html/page/feedback.html.
        postingRulesUrl = h5Url+"html/page/posting_rules.html";//发帖规则
        feedbackUrl = h5Url+"html/page/feedback.html";//问题反馈
        loanMatchUrl = h5Url+"html/page/loan_match/match.html"; //贷款匹配
        identityUrl = h5Url + "html/page/loan_match/identity.html";// 只为认证
        helpCenterUrl = h5Url + "html/page/help_center.html";// 帮助中心
        feedbackPageUrl = h5Url + "html/page/feedback.html";// 问题反馈
        aboutUsUrl = h5Url + "html/page/aboutus.html";// 关于我们
        collectionUrl = h5Url + "html/activity/collection/index.html";// 集卡有礼
        userAgreementUrl = h5Url + "html/page/xieyi/yonghu_xieyi.html";// 用户协议
        makeMoneyUrl = h5Url + "html/activity/makeMoney/makeMoney.html";//我要有钱
        preloadUrl = h5Url +"html/page/preload.html";// 预下载页
        // marketUrl is rebuilt last, from the same h5Url as the pages above.
        marketUrl = h5Url+"html/market/market10.html";
    }

    /**
     * 切换环境
     * @param context
     * @param i
     */
    public static void switchEnvironment(Context context,int i){
        //退出清除下当前的缓存
        if (PrefsUtil.getInt(context, "sp_enviroment_flag", 3)==i) {
            // Picking the environment already stored only shows a toast and returns, with no
            // logout, cache clearing or restart.
            ToastUtils.show("已经切换到当前环境,无须重复切换");
            return;
        }
        // Logout is sent with the current token before the session is cleared, and its reply is
        // discarded through SimpleCallback.
        HttpApi.logout(context,UserManager.getInstance().getToken(),new SimpleCallback());
        AppContext.getInstance().clearCache();
        // Removes the stored start time along with the cache and the user session, so no saved
        // state from the old environment is kept.
        PrefsUtil.remove(context, "APP_START_TIME");
        AppConfig.UserSession.clear();
        HttpConfig.channel = DeviceHelper.AppInfoUtil.getChannel(context);
        //切换环境
        PrefsUtil.putInt(context,"sp_enviroment_flag",i);
        // The flag is written before the process exits, so the next read of sp_enviroment_flag, as
        // in refreshUrls, sees the new environment; nothing after this call runs.
        Runtime.getRuntime().exit(0);
    }
}
