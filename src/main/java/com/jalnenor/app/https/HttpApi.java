/*
 * Gathers the app's calls to its backend services as static methods, grouped by area: account,
 * home page, community, money news, bill book, loans, navigation, updates, follows, message
 * settings and statistics. Almost every method turns its arguments into a request body, either
 * with HttpConfig.buildParams over key/value Pairs or with HttpConfig.buildMapParams over a Map,
 * and hands it to HttpClient.post, or to HttpClient.get for two calls, at a URL made from a
 * UrlConfig host constant plus a service path. Results reach the caller only through the
 * ResponseCallback or SimpleCallback it passes, typed by that callback's generic parameter. Many
 * methods read the signed-in user's id or phone number from AppConfig.UserInfo at call time, so
 * they send whatever is stored there at that moment. Two methods act on the result themselves:
 * loadProductMonitor replaces AppConfig.productMonitors, and loadPopWindows shows an activity
 * dialog.
 */
package com.jalnenor.app.https;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.jalnenor.app.activity.bookkeeping.bean.BillSettingBean;
import com.jalnenor.app.activity.bookkeeping.bean.CommonBillBean;
import com.jalnenor.app.activity.bookkeeping.bean.DebitDetailBean;
import com.jalnenor.app.activity.bookkeeping.bean.DebitFutureBean;
import com.jalnenor.app.activity.bookkeeping.bean.MonthBillBean;
import com.jalnenor.app.activity.bookkeeping.bean.ProductReviewBean;
import com.jalnenor.app.activity.bookkeeping.bean.TotalBillListBean;
import com.jalnenor.app.activity.preview.bean.HomeCountDownBean;
import com.jalnenor.app.activity.preview.bean.LastBean;
import com.jalnenor.app.activity.preview.bean.NewProductBean;
import com.jalnenor.app.activity.preview.bean.PreviewStatusBean;
import com.jalnenor.app.activity.preview.bean.PreviewTopBean;
import com.jalnenor.app.activity.preview.bean.UpdatePreviewBean;
import com.jalnenor.app.entity.Analysts;
import com.jalnenor.app.entity.ArticleDetailResult;
import com.jalnenor.app.entity.BBS;
import com.jalnenor.app.entity.BBSItemDetailResult;
import com.jalnenor.app.entity.BBSMessageBean;
import com.jalnenor.app.entity.BookProDetail;
import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.entity.BookProStatus;
import com.jalnenor.app.entity.CalendarInfo;
import com.jalnenor.app.entity.CommunityListResult;
import com.jalnenor.app.entity.ConcernFansBean;
import com.jalnenor.app.entity.CounterBean;
import com.jalnenor.app.entity.DrainProductListBean;
import com.jalnenor.app.entity.HomeLoanEntity;
import com.jalnenor.app.entity.HomePagePoppupWindowEntity;
import com.jalnenor.app.entity.HotSearchProductBean;
import com.jalnenor.app.entity.LikeBean;
import com.jalnenor.app.entity.LoanDetailBean;
import com.jalnenor.app.entity.LoanProductListBean;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.entity.MainIcon;
import com.jalnenor.app.entity.Message;
import com.jalnenor.app.entity.MessageBean;
import com.jalnenor.app.entity.MsgFlag;
import com.jalnenor.app.entity.Patch;
import com.jalnenor.app.entity.Platform;
import com.jalnenor.app.entity.PopLabelBean;
import com.jalnenor.app.entity.PopWindowEntity;
import com.jalnenor.app.entity.PostListBean;
import com.jalnenor.app.entity.ProductEntity;
import com.jalnenor.app.entity.ProductMsgEntity;
import com.jalnenor.app.entity.ProductRegisterMonitor;
import com.jalnenor.app.entity.PublishLabelFilter;
import com.jalnenor.app.entity.RecommendListBean;
import com.jalnenor.app.entity.RollEntity;
import com.jalnenor.app.entity.Slide;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.entity.UnreadMessageListBean;
import com.jalnenor.app.entity.UpdateEntity;
import com.jalnenor.app.entity.UserInfoBean;
import com.jalnenor.app.entity.UserInformationEntity;
import com.jalnenor.app.entity.product.detail.DetailDiscussResult;
import com.jalnenor.app.entity.product.detail.ProductDetailCommentResult;
import com.jalnenor.app.push.PushRouter;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.DialogUtils;
import com.jalnenor.app.util.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static-only facade over HttpClient: no instance state, and the only class-level field is the
 * shared defaultParams map. Methods return nothing; every outcome arrives on the supplied
 * callback, so callers must not expect a value after the call returns.
 */
public class HttpApi {

    //默认参数
    private static Map<String, String> defaultParams = new HashMap<>();

    /**************************************** 账户相关  ******************************************/

    /**
     * 账户登录
     *
     * @param context    上下文
     * @param phoneNum   手机号
     * @param password   密码
     * @param phoneType  机型
     * @param deviceId   设备号
     * @param gtClientId 个推ID
     * @param callback   回调函数
     */
    public static void login(Context context, String phoneNum, String password,
                             String phoneType, String deviceId, String gtClientId, ResponseCallback<LoginBean> callback) {
        // The five pairs go into buildParams in this order. gtClientId is whatever the caller
        // passes, unlike register, which reads it from PushRouter itself.
        String params = HttpConfig.buildParams(
                Pair.create("phoneNum", phoneNum),
                Pair.create("password", password),
                Pair.create("phoneType", phoneType),
                Pair.create("deviceId", deviceId),
                Pair.create("gtClientId", gtClientId));
        // Account calls go to USER_HOST. The reply is handed to a callback typed for LoginBean, so
        // the same bean type serves login, register, password change and the phone-number check.
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/account/login", params, callback);
    }


    /**
     * Logs out the session. The accountId argument is sent under the key token, not accountId, so
     * callers must pass the session token value the server expects under that key.
     */
    public static void logout(Context context, String accountId,
                              ResponseCallback<JSONObject> callback) {
        String params = HttpConfig.buildParams(Pair.create("token", accountId));
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/account/logout", params, callback);
    }

    /**
     * 一键注册
     *
     * @param context  上下文
     * @param phoneNum 手机号
     * @param callback 回调函数
     */
    public static void oneKeyRegister(Context context, String phoneNum, String channelId,
                                      ResponseCallback<String> callback) {
        // Sends the phone number together with a caller-supplied channelId. The callback is typed
        // for a plain String rather than a bean.
        String params = HttpConfig.buildParams(Pair.create("phoneNum", phoneNum), Pair.create("channelId", channelId));
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/account/oneKeyRegister", params, callback);
    }

    /**
     * 获取短信验证码
     *
     * @param context  上下文
     * @param phoneNum 手机号
     * @param callback 回调函数
     */
    public static void getSmsCode(Context context, String phoneNum, String codeType,
                                  ResponseCallback<JSONObject> callback) {
        // codeType is passed through unchanged, so the caller decides which kind of code the
        // server should send; no check is made here on phoneNum or codeType.
        String params = HttpConfig.buildParams(Pair.create("phoneNum", phoneNum), Pair.create("codeType", codeType));
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/account/getSmsCode", params, callback);
    }

    /**
     * 资金资讯增加推送设置
     *
     * @param context 上下文
     */
    public static void saveUserInstall(Context context, Map<String, String> params, ResponseCallback<JSONObject> callback) {
        // The caller's map is passed straight to buildMapParams, so the caller owns the choice and
        // spelling of every key for this push setting.
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/account/saveUserInstall", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 检验验证码
     *
     * @param context 上下文
     */
    public static void checkVerifyCode(Context context, Map<String, String> params, ResponseCallback<JSONObject> callback) {
        // Same map-based pattern as saveUserInstall; the code to verify and the phone it belongs
        // to must already be in the caller's map.
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/account/checkVerifyCode", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 修改注册设置
     *
     * @param context 上下文
     */
    public static void modifyRegisterSettings(Context context, Map<String, String> params, ResponseCallback<LoginBean> callback) {
        // The service path is spelled modifyResgetSet and must stay as it is to reach the same
        // endpoint. The reply is typed as LoginBean, like login.
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/account/modifyResgetSet", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 注册
     *
     * @param context     上下文
     * @param phoneNum    手机号
     * @param password    密码
     * @param verifyCode  验证码
     * @param source      来源
     * @param phoneType   机型
     * @param deviceId    设备号
     * @param channel     渠道号
     * @param callback    回调函数
     */
    public static void register(Context context, String phoneNum, String password, String verifyCode,
                                String source, String phoneType, String deviceId, String channel,
                                ResponseCallback<LoginBean> callback) {
        // gtClientId is read from the PushRouter singleton at the moment of the call, so a client
        // id that is still unset then is sent as whatever getClientId returns. The deviceId pair
        // follows channel, which changes only the order keys are passed to buildParams.
        String params = HttpConfig.buildParams(
                Pair.create("phoneNum", phoneNum),
                Pair.create("password", password),
                Pair.create("verifyCode", verifyCode),
                Pair.create("source", source),
                Pair.create("phoneType", phoneType),
                Pair.create("channel", channel),
                Pair.create("deviceId", deviceId),
                Pair.create("gtClientId", PushRouter.getInstance().getClientId()));
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/account/register", params, callback);
    }

    /**
     * 设置密码
     *
     * @param context     上下文
     * @param phoneNum    手机号
     * @param password    密码
     * @param verifyCode  验证码
     * @param source      来源
     * @param callback    回调函数
     */
    public static void modifyPassword(Context context, String phoneNum, String password,
                                      String verifyCode, String source, ResponseCallback<LoginBean> callback) {
        // Password reset sends only four pairs: phone, new password, verification code and source.
        // No device or push id goes with it, unlike register.
        String params = HttpConfig.buildParams(
                Pair.create("phoneNum", phoneNum),
                Pair.create("password", password),
                Pair.create("verifyCode", verifyCode),
                Pair.create("source", source));
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/account/modifyPassword", params, callback);
    }

    /**
     * 编辑账户
     *
     * @param context 上下文
     * @param params  保存参数
     */
    public static void editAccountInfo(Context context, Map<String, String> params, ResponseCallback<JSONObject> callback) {
        // Caller-built map of profile fields; this method adds nothing to it and returns only a
        // JSONObject reply.
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/account/info/edit", HttpConfig.buildMapParams(params),
                callback);
    }

    /**
     * 检测手机号是否注册
     *
     * @param context  上下文
     * @param phoneNum 手机号
     * @param callback 回调函数
     */
    public static void checkPhoneNum(Context context, String phoneNum, ResponseCallback<LoginBean> callback) {
        // Only the phone number is sent. Whether it is registered is read from the LoginBean the
        // callback receives.
        String params = HttpConfig.buildParams(Pair.create("phoneNum", phoneNum));
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/account/checkPhoneNum", params, callback);
    }

    /**************************************** 首页相关  ******************************************/

    /**
     * 首页时间轴&热门产品
     */
    public static void queryTopWoolen(Context context, String timestamp, ResponseCallback<HomeLoanEntity> callback) {
        // The timestamp comes from the caller as a string and is the only pair sent to the home
        // timeline and hot-products endpoint on LOAN_HOST.
        String params = HttpConfig.buildParams(Pair.create("timestamp", timestamp));
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/homePage/homeQueryTopWoolen", params, callback);
    }

    /**
     * 查询滚动新闻
     *
     * @param context     上下文
     * @param messageType 消息类型
     * @param callback    回调函数
     */
    public static void queryRollMessages(Context context, String messageType,
                                         ResponseCallback<List<RollEntity>> callback) {
        // messageType selects which rolling news to fetch; the reply is a list of RollEntity.
        String params = HttpConfig.buildParams(Pair.create("messageType", messageType));
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/homePage/roll", params, callback);
    }

    /**
     * 查询轮播图
     *
     * @param context    上下文
     * @param timestamp  时间戳
     * @param bannerType 标识
     * @param callback   回调函数
     */
    public static void queryBanners(Context context, String timestamp, String bannerType,
                                    ResponseCallback<List<Slide>> callback) {
        // Two pairs, timestamp and bannerType, so one endpoint can serve banners for different
        // screens.
        String params = HttpConfig.buildParams(Pair.create("timestamp", timestamp), Pair.create("bannerType", bannerType));
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/homePage/banner", params, callback);
    }

    /**
     * 首页 导流产品
     */
    public static void queryExcellentProducts(Context context, ResponseCallback<DrainProductListBean> callback) {
        // Sends the static defaultParams map. Nothing in this class adds entries to it, so each
        // call sends whatever that shared map holds at the time.
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/productloan/excellentProduct", HttpConfig.buildMapParams(defaultParams), callback);
    }

    /**
     * 贷款大全 产品列表
     */
    public static void queryLoanProductList(Context context, String timestamp, ResponseCallback<List<CounterBean>> callback) {
        // Same timestamp-only body as queryTopWoolen, but the reply is a list of CounterBean from
        // the loanProduct list path.
        String params = HttpConfig.buildParams(Pair.create("timestamp", timestamp));
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/loanProduct/list", params, callback);
    }

    /**
     * 查询贷款产品列表
     */
    public static void queryProductLoanList(Context context, Map<String, String> params, ResponseCallback<LoanProductListBean> callback) {
        // Filters and paging come entirely from the caller's map; the reply is a
        // LoanProductListBean.
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/productloan/list", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 查询常用产品
     */
    public static void queryMyLoanProducts(Context context, Map<String, String> params, ResponseCallback<LoanProductListBean> callback) {
        // Posts to queryMyLoanProduct, the same endpoint as queryLikedProducts; only the callback
        // type differs, LoanProductListBean here and LikeBean there.
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/homePage/queryMyLoanProduct", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 贷款大全 常用产品列表
     */
    public static void queryLikedProducts(Context context, Map<String, String> params, ResponseCallback<LikeBean> callback) {
        // Same request as queryMyLoanProducts; choose this one when the reply is to be read as a
        // LikeBean.
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/homePage/queryMyLoanProduct", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 贷款大全 删除常用产品列表
     */
    public static void deleteMyLoanProduct(Context context, Map<String, String> params, ResponseCallback<JSONObject> callback) {
        // Removes an entry from the user's frequent-products list; which entry is decided by the
        // keys the caller puts in the map.
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/homePage/delMyLoanProduct", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 根据分类查询产品拦
     */
    public static void queryProductsByZone(Context context, ResponseCallback<List<ProductEntity>> callback) {
        // The timestamp is taken from System.currentTimeMillis() at call time and turned into a
        // decimal string by the empty-string concatenation, for example 1700000000000 becomes
        // "1700000000000".
        String params = HttpConfig.buildParams(Pair.create("timestamp", "" +
                System.currentTimeMillis()));
        // The host and path are split across two lines only by string concatenation; the URL is
        // LOAN_HOST followed by the queryProductByZone path.
        HttpClient.post(context, UrlConfig.LOAN_HOST +
                "loanCenter/loanAllProduct/queryProductByZone", params, callback);
    }

    /**
     * 按类查询所有有关标签
     */
    public static void queryProductsByLabel(Context context, Map<String, String> params, ResponseCallback<List<ProductMsgEntity>> callback) {
        // The service path is spelled queryProductByLable and must stay as it is; the label
        // criteria come from the caller's map.
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/loanAllProduct/queryProductByLable", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 按需查询不同标签
     */
    public static void queryAllTags(Context context, String timestamp, ResponseCallback<PopLabelBean> callback) {
        // A single timestamp pair, posted to the queryAllTagAfter4P0 path; the reply is read as a
        // PopLabelBean.
        String params = HttpConfig.buildParams(Pair.create("timestamp", timestamp));
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/queryTag/queryAllTagAfter4P0", params, callback);
    }

    /**
     * 查询用户标签
     */
    public static void queryUserLabel(Context context, String timestamp, ResponseCallback<List<UserInfoBean>> callback) {
        // Same timestamp-only body, answered with a list of UserInfoBean for the user's labels.
        String params = HttpConfig.buildParams(Pair.create("timestamp", timestamp));
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/homePage/queryUserLabel", params, callback);
    }

    /**
     * 查询首页资金专区
     */
    public static void queryMoneyZone(Context context, ResponseCallback<MainIcon> callback) {
        // A fresh empty map is built on each call, so the request carries no method-specific keys
        // for the money zone query.
        Map<String, String> params = new HashMap<>();
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/homePage/queryMoneyZone", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 搜索框热搜产品
     */
    public static void queryHotSearch(Context context, Map<String, String> params, ResponseCallback<HotSearchProductBean> callback) {
        // The service path is spelled hotseartch and must stay as it is; search context comes from
        // the caller's map.
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/homePage/hotseartch", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 积点预告 最佳表现
     */
    public static void queryPreviewTop(Context context, ResponseCallback<PreviewTopBean> callback) {
        // Empty map per call, as in queryMoneyZone; the best-performers preview takes no
        // arguments.
        Map<String, String> params = new HashMap<>();
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/loanProduct/npAdvance", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 积点预告 秒杀产品
     */
    public static void queryCountDown(Context context, ResponseCallback<HomeCountDownBean> callback) {
        // Empty map per call; the countdown products are returned as a HomeCountDownBean.
        Map<String, String> params = new HashMap<>();
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/loanProduct/npfirst", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 积点预告 最新产品
     */
    public static void queryNewProducts(Context context, int queryType, ResponseCallback<NewProductBean> callback) {
        Map<String, String> params = new HashMap<>();
        // The int queryType becomes its decimal string, for example 2 is sent as "2".
        params.put("queryType", queryType + "");
        // The leading empty string adds nothing to the URL; it is LOAN_HOST followed by the nplist
        // path.
        HttpClient.post(context, UrlConfig.LOAN_HOST + "" +
                "loanCenter/loanProduct/nplist", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 积点预告 最不表现
     */
    public static void queryLastProducts(Context context, ResponseCallback<LastBean> callback) {
        Map<String, String> params = new HashMap<>();
        // queryType is fixed at "1" here rather than taken from the caller, unlike
        // queryNewProducts.
        params.put("queryType", "1");
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/loanProduct/npleastlist", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 预约产品
     */
    public static void checkAppoint(Context context, int appointType, ResponseCallback<UpdatePreviewBean> callback) {
        Map<String, String> params = new HashMap<>();
        // userId is read from AppConfig.UserInfo at call time, so it reflects whoever is signed in
        // when the call is made.
        params.put("userId", AppConfig.UserInfo.userId);
        // appointType is an int sent as its decimal string, for example 1 as "1".
        params.put("appointType", appointType + "");
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/loanProduct/npCheckAppoint", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 订阅产品
     */
    public static void checkAppointStatus(Context context, int appointType, ResponseCallback<PreviewStatusBean> callback) {
        // Builds the same two keys as checkAppoint and posts to the same npCheckAppoint endpoint;
        // only the callback type differs, PreviewStatusBean instead of UpdatePreviewBean.
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.UserInfo.userId);
        params.put("appointType", appointType + "");
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/loanProduct/npCheckAppoint", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 监控产品
     */
    public static void loadProductMonitor(Context context) {
        // The flag is always "1" and no callback is taken from the caller; the result is only
        // stored in AppConfig.productMonitors.
        String params = HttpConfig.buildParams(Pair.create("flag", "1"));
        // The reply is read as a map of ProductRegisterMonitor values; only onSucceed is
        // overridden, so other outcomes get SimpleCallback's default handling.
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/loanAllProduct/queryProductMonitor", params, new SimpleCallback<Map<String, ProductRegisterMonitor>>() {
            @Override
            public void onSucceed(Context context, Map<String, ProductRegisterMonitor> response) {
                // A null reply leaves the previous monitors in place instead of clearing them.
                if (response != null) {
                    // Clearing before reassignment also empties the old map object, so any code
                    // still holding a reference to it sees no entries rather than stale ones.
                    AppConfig.productMonitors.clear();
                    // The reply map itself becomes the shared AppConfig.productMonitors for later
                    // readers.
                    AppConfig.productMonitors = response;
                }
            }
        });
    }

    /**
     * 首页 查询弹窗
     */
    public static void queryPopupWindow(Context context, Map<String, String> params, ResponseCallback<HomePagePoppupWindowEntity> callback) {
        // Caller-supplied map to the pop endpoint; the reply is read as a
        // HomePagePoppupWindowEntity.
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/loanProduct/pop", HttpConfig.buildMapParams(params), callback);
    }

    /**************************************** 社区相关  ******************************************/

    /**
     * 查询最新更新或取消数量
     *
     * @param context  上下文
     * @param params   请求参数
     * @param callback 回调函数
     */
    public static void queryUpdateOrCancelMessages(Context context, Map<String, String> params,
                                                   ResponseCallback<JSONObject> callback) {
        // First of three methods that post to findUpdateOrCancleList; this one takes a
        // caller-built map and returns a JSONObject.
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/message/findUpdateOrCancleList",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 按状态类型提交更新或取消
     *
     * @param context        上下文
     * @param accountId      账户id
     * @param loginAccountId 登录id
     * @param stateType      状态类型
     * @param callback       回调函数
     */
    public static void findUpdateOrCancel(Context context, String accountId, String loginAccountId,
                                          String stateType, ResponseCallback<JSONObject> callback) {
        // Same endpoint as queryUpdateOrCancelMessages but built from three fixed pairs. The
        // logged-in id is sent under the key loginaccountId, spelled with a lower-case a.
        String params = HttpConfig.buildParams(
                Pair.create("accountId", accountId),
                Pair.create("loginaccountId", loginAccountId),
                Pair.create("stateType", stateType));
        // Reply is a raw JSONObject, so the caller parses it.
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/message/findUpdateOrCancleList",
                params, callback);
    }

    /**
     * 查询收藏列表
     *
     * @param context  上下文
     * @param params   请求参数
     * @param callback 回调函数
     */
    public static void queryEnshrineList(Context context, Map<String, String> params,
                                         ResponseCallback<List<BBSMessageBean>> callback) {
        // Caller-built map for the favourites list; the reply is a list of BBSMessageBean.
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/message/findEnshrineList", HttpConfig.buildMapParams(params),
                callback);
    }

    /**
     * 查询系统消息
     *
     * @param context  上下文
     * @param callback 回调函数
     */
    public static void querySystemMessages(Context context, ResponseCallback<List<MessageBean>> callback) {
        // Only the current userId from AppConfig.UserInfo is sent; the endpoint path is spelled
        // findSystemessage.
        String params = HttpConfig.buildParams(Pair.create("userId", AppConfig.UserInfo.userId));
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/message/findSystemessage", params, callback);
    }

    /**
     * 查询消息列表
     *
     * @param context   上下文
     * @param timestamp 时间戳
     * @param token     登录令牌
     * @param callback  回调函数
     */
    public static void queryMessageList(Context context, String timestamp, String token,
                                        ResponseCallback<List<MessageBean>> callback) {
        // timestamp and token both come from the caller; nothing is read from AppConfig here.
        String params = HttpConfig.buildParams(Pair.create("timestamp", timestamp), Pair.create("token", token));
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/message/list", params, callback);
    }

    /**
     * 根据id查询社区个人主页
     *
     * @param context        上下文
     * @param accountId      账户id
     * @param loginAccountId 登录id
     * @param callback       回调函数
     */
    public static void queryPersonalCommunityHome(Context context, String accountId,
                                                  String loginAccountId, ResponseCallback<LoginBean> callback) {
        // The viewed account and the viewer are sent as accountId and loginAccountId, so the
        // server can tell the two apart.
        String params = HttpConfig.buildParams(
                Pair.create("accountId", accountId),
                Pair.create("loginAccountId", loginAccountId));
        // Community calls go to COMMUNITY_HOST; this reply is read as a LoginBean.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userCommunity/personalCommunityHome",
                params, callback);
    }

    /**
     * 保存昵称
     *
     * @param context  上下文
     * @param params   参数
     * @param callback 回调函数
     */
    public static void saveNickname(Context context, Map<String, String> params,
                                    ResponseCallback<String> callback) {
        // Nickname and owner are in the caller's map; the reply is a plain String.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userCommunity/saveNickname",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 查询是否为管理员
     *
     * @param context  上下文
     * @param params   参数
     * @param callback 回调函数
     */
    public static void checkAdmin(Context context, Map<String, String> params,
                                  ResponseCallback<String> callback) {
        // Admin status comes back as a plain String in the callback; no bean parsing is requested.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articlePostloan/isAdmin",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 分析师解禁
     *
     * @param context  上下文
     * @param params   参数
     * @param callback 回调函数
     */
    public static void queryUpdateOrCancelAnalysts(Context context, Map<String, String> params,
                                                   ResponseCallback<Analysts> callback) {
        // Third use of findUpdateOrCancleList, on USER_HOST like the other two, but the reply is
        // read as Analysts.
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/message/findUpdateOrCancleList",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 删除帖子或回复:deleteOrBorbidPostOrReply
     */
    public static void deleteCommunityPost(Context context, Map<String, String> params, ResponseCallback<String> callback) {
        // Posts to deleteOrBorbidPostOrReply on the community service; deleteLoanHomePost uses the
        // same path name on LOAN_HOST.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articlePostloan/deleteOrBorbidPostOrReply", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 删除帖子或回复:deleteOrBorbidPostOrReply
     */
    public static void deleteLoanHomePost(Context context, Map<String, String> params, ResponseCallback<String> callback) {
        // Same map pattern as deleteCommunityPost, but on the loan home-page service.
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/homePage/deleteOrBorbidPostOrReply", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 提交观点反馈
     */
    public static void submitProductOpinionFeedback(Context context, String accountId, String productId,
                                                    String versionId, String productShow, String productDiscount,
                                                    String productFeedback, String grade, String opinionFeedbackId,
                                                    String optionType, ResponseCallback<JSONObject> callback) {
        // Argument names differ from the keys sent: productId goes as feedbackProductId,
        // productShow as feedbackType, productDiscount as feedbackLabel and productFeedback as
        // feedbackReason.
        String params = HttpConfig.buildParams(
                Pair.create("accountId", accountId),
                Pair.create("feedbackProductId", productId),
                Pair.create("versionId", versionId),
                Pair.create("feedbackType", productShow),
                Pair.create("feedbackLabel", productDiscount),
                Pair.create("feedbackReason", productFeedback),
                Pair.create("grade", grade),
                Pair.create("opinionFeedbackId", opinionFeedbackId),
                Pair.create("optionType", optionType));
        // Reply is a JSONObject, while submitOpinionFeedback hits the same endpoint and reads it
        // as a String.
        HttpClient.post(context, UrlConfig.LOAN_HOST +
                "loanCenter/homePage/productOpinionFeedback", params, callback);
    }

    /**
     * 提交观点反馈
     */
    public static void submitOpinionFeedback(Context context, Map<String, String> params, ResponseCallback<String> callback) {
        // Map-based form of submitProductOpinionFeedback on the same productOpinionFeedback
        // endpoint; the caller must supply the same keys the pair-based form builds.
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/homePage/productOpinionFeedback", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 查询评价反馈分标签
     */
    public static void queryOpinionFeedbackLabels(Context context, String productShow,
                                                  String versionId, ResponseCallback<DetailDiscussResult> callback) {
        // productShow is sent under the key feedbackType, matching the key
        // submitProductOpinionFeedback uses for the same value.
        String params = HttpConfig.buildParams(
                Pair.create("feedbackType", productShow),
                Pair.create("versionId", versionId));
        HttpClient.post(context, UrlConfig.LOAN_HOST +
                "loanCenter/productloan/queryProductOpinionFeedbackLabel", params, callback);
    }

    /**
     * 查询不同分类下的热帖
     */
    public static void queryArticlesByClass(Context context, String communityId,
                                            String currentPage, String pageSize, ResponseCallback<CommunityListResult> callback) {
        // communityId is sent as articleClassTitle and currentPage as page. accountId is read from
        // UserManager at call time rather than passed in.
        String params = HttpConfig.buildParams(
                Pair.create("articleClassTitle", communityId),
                Pair.create("page", currentPage),
                Pair.create("pageSize", pageSize),
                Pair.create("accountId", UserManager.getInstance().getAccountId()));
        // Same queryArticleDouble endpoint as queryArticlesDouble, which takes a ready map
        // instead.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articleloan/queryArticleDouble",
                params, callback);
    }

    /**
     * 更新点击量
     */
    public static void updateHits(Context context, String clickType, String tagKey, String tagValue, ResponseCallback<String> callback) {
        String params;
        // An empty clickType drops that key. For example updateHits(ctx, "", "productId", "7", cb)
        // sends only productId=7, while clickType "2" sends productId=7 and clickType=2. tagKey
        // names the key itself, so the caller chooses which id is counted.
        if (!TextUtils.isEmpty(clickType))
            params = HttpConfig.buildParams(Pair.create(tagKey, tagValue), Pair.create("clickType", clickType));
        else
            params = HttpConfig.buildParams(Pair.create(tagKey, tagValue));

        // Same updateHits endpoint as updateActivityHits and updateActivityHitsByActivity, which
        // always send activityId.
        HttpClient.post(context, UrlConfig.LOAN_HOST +
                "loanCenter/pushController/updateHits", params, callback);
    }

    /**
     * 底部查询不同分类下的热帖
     */
    public static void queryArticlesDouble(Context context, Map<String, String> params, ResponseCallback<CommunityListResult> callback) {
        // Caller-built map to queryArticleDouble, answered with a CommunityListResult like
        // queryArticlesByClass.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articleloan/queryArticleDouble", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 文章点赞
     */
    public static void queryArticlePraise(Context context, Map<String, String> params, ResponseCallback<BBS> callback) {
        // Article like toggled through the caller's map; the reply is read as a BBS bean.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articlePraiseloan/articlePraiseTypeThumbs",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 获取社区分区列表
     *
     * @param context   上下文
     * @param callback   回调函数
     */
    public static void  queryCommunityZones(Context context, String timestamp, ResponseCallback<List<PublishLabelFilter>> callback) {
        // A single timestamp pair; the reply is a list of PublishLabelFilter zones.
        String params = HttpConfig.buildParams(Pair.create("timestamp", timestamp));
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userCommunity/queryCommunityZoneList",
                params, callback);
    }

    /**
     * 查询分区帖子列表
     *
     * @param context   上下文
     * @param callback   回调函数
     */
    public static void queryPostList(Context context, Map<String, String> params, ResponseCallback<PostListBean> callback) {
        // Zone id, paging and filters come from the caller's map; the reply is a PostListBean.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articlePostloan/articlePostQueryTypeThumbs",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 查询帖子详情
     *
     * @param context   上下文
     * @param callback   回调函数
     */
    public static void queryPostDetail(Context context, String postId, String currentPage, String pageSize,
                                       String accountId, String zoneId, String addCommentId,
                                       ResponseCallback<BBSItemDetailResult> callback) {
        // zoneId is sent as prefectureId and addCommentId as replyId; postId goes under
        // articlePostId.
        String params = HttpConfig.buildParams(
                Pair.create("articlePostId", postId),
                Pair.create("currentPage", currentPage),
                Pair.create("pageSize", pageSize),
                Pair.create("accountId", accountId),
                Pair.create("prefectureId", zoneId),
                Pair.create("replyId", addCommentId));
        // Reply is a BBSItemDetailResult holding the post and its paged replies.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articlePostloan/articlePostQueryDetailTypeThumbs",
                params, callback);
    }

    /**
     * 查询未读消息列表
     *
     * @param context   上下文
     * @param callback   回调函数
     */
    public static void queryUnreadList(Context context, Map<String, String> params, ResponseCallback<UnreadMessageListBean> callback) {
        // Unread list through the caller's map; the reply is an UnreadMessageListBean.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/unreadMessage/unreadList", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 查询文章详情
     *
     * @param context   上下文
     * @param callback   回调函数
     */
    public static void queryArticleDetail(Context context, String articleId, String accountId,
                                          Map<String, String> params, ResponseCallback<ArticleDetailResult> callback) {
        // One of two GET calls in this class. articleId and accountId are appended to the URL
        // query string as given, while the caller's map still goes through buildMapParams.
        HttpClient.get(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articleloan/articleTypeDetail?" +
                        "articleId=" + articleId + "&accountId=" + accountId, HttpConfig.buildMapParams(params),
                callback);
    }

    /**
     * 提交帖子
     *
     * @param context   上下文
     * @param callback   回调函数
     */
    public static void submitArticlePost(Context context, String accountId, String title, String desc,
                                         String contentStr, String forumId, String productIds,
                                         ResponseCallback<JSONObject> callback) {
        // desc is sent as articlePostContent, contentStr as articlePostImg and forumId as
        // prefectureId; productIds is passed through as one string.
        String params = HttpConfig.buildParams(
                Pair.create("accountId", accountId),
                Pair.create("articlePostTitle", title),
                Pair.create("articlePostContent", desc),
                Pair.create("articlePostImg", contentStr),
                Pair.create("prefectureId", forumId),
                Pair.create("productIds", productIds));
        // Reply is a raw JSONObject for the caller to inspect.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articlePostloan/articlePostTypeThumbs",
                params, callback);
    }

    /**
     * 举报帖子
     *
     * @param context   上下文
     * @param callback   回调函数
     */
    public static void reportPost(Context context, Map<String, String> params, ResponseCallback<JSONObject> callback) {
        // Report details come entirely from the caller's map.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articlePostloan/reportpost",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 回复帖子
     *
     * @param context   上下文
     * @param callback   回调函数
     */
    public static void submitPostReplyPraise(Context context, String content, String accountId,
                                             String postId, String type, String replyId,
                                             ResponseCallback<JSONObject> callback) {
        // type is sent under the key typeReply; replyId names the reply being answered.
        String params = HttpConfig.buildParams(
                Pair.create("content", content),
                Pair.create("accountId", accountId),
                Pair.create("postId", postId),
                Pair.create("typeReply", type),
                Pair.create("replyId", replyId));
        // The path aArticlePostReplyTypeThumbs starts with a double a and must stay as it is.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articlePostloan/aArticlePostReplyTypeThumbs",
                params, callback);
    }

    /**
     * 【发帖】关联推荐
     *
     * @param context   上下文
     * @param callback  回调函数
     */
    public static void queryRelatedPosts(Context context, Map<String, String> params, ResponseCallback<List<RecommendListBean>> callback) {
        // Caller-built map; the reply is a list of RecommendListBean for the related-post
        // suggestions.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articleloan/relatedPost", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 【文章收藏】或取消
     *
     * @param context   上下文
     * @param callback   回调函数
     */
    public static void updateArticleEnshrine(Context context, String articleId, String accountId,
                                             String state, ResponseCallback<JSONObject> callback) {
        // state tells the server whether to add or remove the favourite; the value is passed
        // through unchanged.
        String params = HttpConfig.buildParams(
                Pair.create("articleId", articleId),
                Pair.create("accountId", accountId),
                Pair.create("state", state));
        // The path is split across two literals, which join into
        // articlePostloan/articleEnshrineTypeThumbs.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articlePostloan" +
                "/articleEnshrineTypeThumbs", params, callback);
    }

    /**
     * 获取消息列表
     *
     * @param context 上下文
     */
    public static void queryMessages(Context context, ResponseCallback<List<Message>> callback) {
        Map<String, String> params = new HashMap<>();
        // Only the current userId is sent, read from AppConfig.UserInfo at call time.
        params.put("userId", AppConfig.UserInfo.userId);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/message/messageList", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 评论点赞
     *
     * @param context 上下文
     */
    public static void praiseComment(Context context, Map<String, String> params,
                                     ResponseCallback<BBS> callback) {
        // Caller-built map for a comment like; the reply is read as a BBS bean, like
        // queryArticlePraise.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articlePraiseloan/commentPraise",
                HttpConfig.buildMapParams(params), callback);
    }

    /******************************************* 资金资讯相关 *****************************************/

    /**
     * 查询未读消息数量
     *
     * @param context 上下文
     * @param accountId 账户id
     */
    public static void queryUnreadSum(Context context, String accountId, ResponseCallback<BBS> callback) {
        // accountId comes from the caller, not from AppConfig; the count comes back inside a BBS
        // bean.
        String params = HttpConfig.buildParams(Pair.create("accountId", accountId));
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/unreadMessage/unreadSum", params, callback);
    }

    /******************************************* 账本相关 *****************************************/

    /**
     * 获取账单账户
     *
     * @param context  上下文
     * @param callback 回调函数
     */
    public static void queryTotalBill(Context context, ResponseCallback<TotalBillListBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Each bill-book call below sends AppConfig.UserInfo.userId as read at call time, so the
        // user must be signed in before these are made.
        params.put("userId", AppConfig.UserInfo.userId);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/totalBill", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 获取账本
     *
     * @param context  上下文
     * @param callback 回调函数
     */
    public static void queryCommonBill(Context context, ResponseCallback<CommonBillBean> callback) {
        // Same userId-only body as queryTotalBill, on the commonBill path.
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.UserInfo.userId);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/commonBill", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 日历页面查询某一天账本
     *
     * @param context   上下文
     * @param queryType 查询类型
     * @param date      日期
     * @param callback  回调函数
     */
    public static void queryCalendarBill(Context context, int queryType, String date,
                                         ResponseCallback<CalendarInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.UserInfo.userId);
        // queryType is an int sent as its decimal string; date is passed through in whatever
        // format the caller gives.
        params.put("queryType", queryType + "");
        params.put("date", date);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/getCalendarBill",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 获取月账本
     *
     * @param context  上下文
     * @param callback 回调函数
     */
    public static void queryMonthBill(Context context, ResponseCallback<MonthBillBean> callback) {
        // userId-only body for the monthly bill.
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.UserInfo.userId);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/monthBill", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 账单即将到期查询
     *
     * @param context  上下文
     * @param callback 回调函数
     */
    public static void queryDebitFuture(Context context, ResponseCallback<List<DebitFutureBean>> callback) {
        // userId-only body; the reply is a list of DebitFutureBean for upcoming due bills.
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.UserInfo.userId);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/getDebitFuture",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 账单详情查询
     *
     * @param context   上下文
     * @param callback  回调函数
     */
    public static void queryDebitDetail(Context context, ResponseCallback<DebitDetailBean> callback) {
        // userId-only body; the reply is one DebitDetailBean.
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.UserInfo.userId);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/getDebitDetail",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 账单功能修改
     *
     * @param context 上下文
     * @param flag    开关标识
     */
    public static void updateBillConfig(Context context, String flag) {
        // Fire-and-forget: a new SimpleCallback is supplied here, so the caller receives no result
        // or error.
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.UserInfo.userId);
        // flag is passed through as switchFlag unchanged.
        params.put("switchFlag", flag);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/updateConfig",
                HttpConfig.buildMapParams(params), new SimpleCallback());
    }

    /**
     * 账单功能校验
     *
     * @param context  上下文
     * @param callback 回调函数
     */
    public static void checkBillConfig(Context context, ResponseCallback<BillSettingBean> callback) {
        // Reads the bill feature setting that updateBillConfig writes; the reply is a
        // BillSettingBean.
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.UserInfo.userId);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/checkConfig",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 按产品名查询平台
     *
     * @param context     上下文
     * @param productName 产品名
     * @param callback    回调函数
     */
    public static void queryPlatforms(Context context, String productName, ResponseCallback<List<Platform>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.UserInfo.userId);
        // Both userId and phoneNum come from AppConfig.UserInfo at call time, alongside the
        // caller's productName.
        params.put("phoneNum", AppConfig.UserInfo.phoneNum);
        params.put("productName", productName);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/getPlatform",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 账单详情删除
     *
     * @param context    上下文
     * @param billBaseId 账单id
     * @param callback   回调函数
     */
    public static void deleteBillDetail(Context context, String billBaseId, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // billBaseId names the entry; the reply is a plain String.
        params.put("billBaseId", billBaseId);
        params.put("userId", AppConfig.UserInfo.userId);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/deleteDetail",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 查询单条账单详情
     *
     * @param context    上下文
     * @param billBaseId 账单id
     * @param callback   回调函数
     */
    public static void queryBillDetail(Context context, String billBaseId, ResponseCallback<BookProDetail> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.UserInfo.userId);
        // Concatenating with an empty string turns a null billBaseId into the text "null" rather
        // than failing.
        params.put("billBaseId", billBaseId + "");
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/billDetail",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 账单详情修改
     *
     * @param context  上下文
     * @param params   保存参数
     * @param callback 回调函数
     */
    public static void updateBillDetail(Context context, Map<String, String> params,
                                        ResponseCallback<BookProStatus> callback) {
        // Writes userId into the caller's own map, overwriting any userId already there; the map
        // must be mutable, or put throws UnsupportedOperationException.
        params.put("userId", AppConfig.UserInfo.userId);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/updateDetail",
                HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 新增或修改单条账单
     *
     * @param context  上下文
     * @param bean     记账本数据
     * @param callback 回调函数
     */
    public static void saveBillDetail(Context context, BookProInfo bean,
                                      ResponseCallback<String> callback) {
        // The insert endpoint is the default; the billBaseId check below may switch it to the
        // update endpoint.
        String address = UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/insertDetailInfo";
        Map<String, String> params = new HashMap<>();
        // billType is always sent and userId comes from AppConfig.UserInfo; every key after these
        // is optional.
        params.put("billType", bean.billType + "");
        params.put("userId", AppConfig.UserInfo.userId);
        // Each text field is sent only when non-empty, under a server key that differs from the
        // field name: name as platformName, logo as img, amount as perAmount, date as
        // repayDateStr.
        if (bean.name != null && !TextUtils.isEmpty(bean.name))
            params.put("platformName", bean.name);
        if (bean.logo != null && !TextUtils.isEmpty(bean.logo))
            params.put("img", bean.logo);
        if (bean.amount != null && !TextUtils.isEmpty(bean.amount))
            params.put("perAmount", bean.amount);
        if (bean.date != null && !TextUtils.isEmpty(bean.date))
            params.put("repayDateStr", bean.date);
        // Numeric fields are sent only when greater than zero, so a bean with totalPeriods 0 and
        // currentPeriods 3 sends only currentPeriods=3.
        if (bean.totalPeriods > 0)
            params.put("totalPeriods", String.valueOf(bean.totalPeriods));
        if (bean.currentPeriods > 0)
            params.put("currentPeriods", String.valueOf(bean.currentPeriods));
        if (bean.repayDay > 0)
            params.put("repayDay", String.valueOf(bean.repayDay));
        //如果有billBaseId说明是修改
        if (bean.billBaseId != null && !TextUtils.isEmpty(bean.billBaseId)) {
            // For example a billBaseId of "42" posts to updateDetailInfo with billBaseId=42, while
            // a null billBaseId keeps the insert URL and sends no such key.
            address = UrlConfig.COMMUNITY_HOST + "communityCenter/userbill/updateDetailInfo";
            params.put("billBaseId", bean.billBaseId);
        }
        // Exactly one request goes out, to whichever address was chosen above, with the same
        // callback for insert and update.
        HttpClient.post(context, address, HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 查询产品点评
     *
     * @param context   上下文
     * @param pageIndex 页码
     * @param callback  回调函数
     */
    public static void queryProductReview(Context context, String pageIndex, ResponseCallback<ProductReviewBean> callback) {
        // Only the page index is sent, passed through as a string.
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/articlePostloan/productReview",
                HttpConfig.buildMapParams(params), callback);
    }


    /******************************************* 借点相关 *****************************************/

    /**
     * 保存借款结果
     */
    public static void saveLoanResult(Context context, Map<String, String> params, ResponseCallback<JSONObject> responseCallback) {
        // The only call in this class to ACTIVITY_HOST; the parameters come from the caller's map.
        HttpClient.post(context, UrlConfig.ACTIVITY_HOST + "activityCenter/loan/saveLoanResult", HttpConfig.buildMapParams(params), responseCallback);
    }

    /**
     * 根据产品员名查询分类
     */
    public static void queryProductType(Context context, String productId, String accountId,
                                        String versionId, ResponseCallback<LoanDetailBean> responseCallback) {
        // Three pairs identify product, viewer and version; the reply is a LoanDetailBean.
        String params = HttpConfig.buildParams(
                Pair.create("productId", productId),
                Pair.create("accountId", accountId),
                Pair.create("versionId", versionId));
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/productloan/productType",
                params, responseCallback);
    }

    /**
     * 查询产品观点反馈
     */
    public static void queryProductOpinionFeedback(Context context, String productId,
                                                   String versionId, String accountId, String handleStatus,
                                                   String userAuthentication, int currentPage, int pageSize,
                                                   ResponseCallback<ProductDetailCommentResult> responseCallback) {
        // userAuthentication is sent as feedbackLabel, and currentPage and pageSize become decimal
        // strings, for example page 1 of 20 sends "1" and "20".
        String params = HttpConfig.buildParams(
                Pair.create("feedbackProductId", productId),
                Pair.create("versionId", versionId),
                Pair.create("accountId", accountId),
                Pair.create("feedbackType", ""),
                Pair.create("feedbackLabel", userAuthentication),
                Pair.create("currentPage", currentPage + ""),
                Pair.create("pageSize", pageSize + ""));
        // Reply is a ProductDetailCommentResult holding the paged comments.
        HttpClient.post(context, UrlConfig.LOAN_HOST +
                "loanCenter/productloan/queryProductOpinionFeedback", params, responseCallback);
    }

    /**
     * 查询账户信息
     */
    public static void queryAccountInfo(Context context, String accountId, ResponseCallback<UserInformationEntity> responseCallback) {
        // Only accountId is sent; the reply is a UserInformationEntity.
        String params = HttpConfig.buildParams(Pair.create("accountId", accountId));
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/account/info", params, responseCallback);
    }

    /**
     * 点击跳转到第三方分发
     */
    public static void saveProductApply(Context context, String productId) {
        // Fire-and-forget: channleType and state are fixed at "1", the user's userId is sent under
        // the key accountId, and a new SimpleCallback means the caller sees no result.
        Map<String, String> params = new HashMap<>();
        params.put("channleType", "1");
        params.put("accountId", AppConfig.UserInfo.userId);
        params.put("phoneNum", AppConfig.UserInfo.phoneNum);
        params.put("productId", productId);
        params.put("state", "1");
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/productApply/saveProductApply", HttpConfig.buildMapParams(params), new SimpleCallback());
    }

    /**
     * 获取活动位置
     *
     * @param context  上下文
     * @param position 活动位置
     */
    public static void loadLayLevel(Context context, int position, SimpleCallback<List<PopWindowEntity>> callback) {
        // position is an int sent as its decimal string under the key location; the callback must
        // be a SimpleCallback.
        String params = HttpConfig.buildParams(Pair.create("location", position + ""));
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/homePage/queryLayLevel", params, callback);
    }

    /**
     * 积点全网活动
     */
    public static void loadPopWindows(Context context, int position) {
        // Chains loadLayLevel with a callback that opens the activity dialog, so callers only pass
        // the screen position.
        loadLayLevel(context, position, new SimpleCallback<List<PopWindowEntity>>() {
            @Override
            public void onSucceed(Context context, List<PopWindowEntity> response) {
                // Uses the context handed to onSucceed, which shadows the outer one; only the
                // success path is overridden here.
                DialogUtils.showActivityDialog(context, response);
            }
        });
    }

    /***************************************** 导航相关 ********************************************/

    /**
     * app参数查询
     *
     * @param context     上下文
     * @param channel     渠道
     */
    public static void queryAndroidParams(Context context, String channel, ResponseCallback<JSONObject> callback) {
        // Only the channel is sent; the app parameters come back as a raw JSONObject.
        String params = HttpConfig.buildParams(Pair.create("channel", channel));
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/app/param/android", params, callback);
    }

    /**
     * 下载参数查询
     *
     * @param context 上下文
     * @param params  请求参数
     */
    public static void queryDownloadParams(Context context, Map<String, String> params, ResponseCallback<JSONObject> callback) {
        // Caller-built map; the reply is a raw JSONObject.
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/app/param/downloads", HttpConfig.buildMapParams(params), callback);
    }

    /**************************** 更新相关 ****************************************/

    /**
     * 检查更新
     *
     * @param context     上下文
     * @param versionType 更新类型
     */
    public static void queryAppVersion(Context context, String versionType, ResponseCallback<UpdateEntity> callback) {
        // appType is fixed at "4" and versionType comes from the caller; the reply is read as an
        // UpdateEntity.
        String params = HttpConfig.buildParams(
                Pair.create("versionType", versionType),
                Pair.create("appType", "4"));
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/appVersion/query", params, callback);
    }

    /**
     * 检查补丁更新
     *
     * @param context         上下文
     * @param baseVersionName 基础版本号
     */
    public static void queryAppVersionPatch(Context context, String baseVersionName, String channel,
                                            ResponseCallback<Patch> callback) {
        // Same appVersion/query endpoint as queryAppVersion, but with versionType also fixed at
        // "4", plus baseVersionName and channel; the reply is read as a Patch.
        String params = HttpConfig.buildParams(
                Pair.create("baseVersionName", baseVersionName),
                Pair.create("versionType", "4"),
                Pair.create("appType", "4"),
                Pair.create("channel", channel));
        HttpClient.post(context, UrlConfig.USER_HOST + "userCenter/appVersion/query", params, callback);
    }

    /********************************************** 我的关注 ******************************/

    /**
     * 查询关注粉丝
     */
    public static void queryMyAttention(Context context, Map<String, String> params, ResponseCallback<List<ConcernFansBean>> callback) {
        // The caller's map chooses between followed and fans lists; the reply is a list of
        // ConcernFansBean.
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/userCommunity/myAttentionOrFs", HttpConfig.buildMapParams(params), callback);
    }

    /********************************************** 我的消息设置 ******************************/

    /**
     * 查询消息状态
     */
    public static void checkMessages(Context context, ResponseCallback<MsgFlag> callback) {
        Map<String, String> params = new HashMap<>();
        // Only the current userId is sent; the flags come back as MsgFlag.
        params.put("userId", AppConfig.UserInfo.userId);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/message/messageCheck", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 积点全网活动点击量
     */
    public static void updateActivityHits(Context context, String activityId, ResponseCallback<String> callback) {
        // Sends only activityId to the same updateHits endpoint that updateHits uses.
        String params = HttpConfig.buildParams(Pair.create("activityId", activityId));
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/pushController/updateHits", params, callback);
    }

    /**
     * 人群热门活动点击量
     */
    public static void updateActivityHitsByActivity(Context context,
                                                    String activityId,
                                                    ResponseCallback<String> callback) {
        // Builds exactly the same request as updateActivityHits.
        String params = HttpConfig.buildParams(Pair.create("activityId", activityId));
        HttpClient.post(context, UrlConfig.LOAN_HOST + "loanCenter/pushController/updateHits", params, callback);
    }

    /**
     * 更新消息状态
     */
    public static void updateMessageRead(Context context, int msgType, ResponseCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.UserInfo.userId);
        // msgType is an int sent as its decimal string under the key debitFlag.
        params.put("debitFlag", msgType + "");
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/message/messageUpdate", HttpConfig.buildMapParams(params), callback);
    }

    /**
     * 查询订阅消息状态
     */
    public static void checkSubMessages(Context context, ResponseCallback<MsgFlag> callback) {
        Map<String, String> params = new HashMap<>();
        // Same userId-only body as checkMessages, but on the messageCheckSub path.
        params.put("userId", AppConfig.UserInfo.userId);
        HttpClient.post(context, UrlConfig.COMMUNITY_HOST + "communityCenter/message/messageCheckSub", HttpConfig.buildMapParams(params), callback);
    }


    /******************************************** 统计相关 ***********************************/

    /**
     * 保存统计埋点信息
     *
     * @param context 上下文
     */
    public static void saveTrackerInfo(Context context, TrackerEntity entity,
                                       ResponseCallback<String> callback) {
        // Sixteen fields of entity are copied into pairs under keys matching their names, so
        // entity must be non-null.
        String params = HttpConfig.buildParams(
                Pair.create("guid", entity.guid),
                Pair.create("lat", entity.lat),
                Pair.create("lng", entity.lng),
                Pair.create("index", entity.index),
                Pair.create("pageId", entity.pageId),
                Pair.create("areaId", entity.areaId),
                Pair.create("devicetype", entity.devicetype),
                Pair.create("url", entity.url),
                Pair.create("plt", entity.plt),
                Pair.create("rfu", entity.rfu),
                Pair.create("pageTypeCode", entity.pageTypeCode),
                Pair.create("uid", entity.uid),
                Pair.create("channelId", entity.channelId),
                Pair.create("deviceSysVersion", entity.deviceSysVersion),
                Pair.create("appVersion", entity.appVersion),
                Pair.create("appMarket", entity.appMarket));
        // The second GET call in this class, and the only one to STAT_HOST; the built parameter
        // string is passed to HttpClient.get.
        HttpClient.get(context, UrlConfig.STAT_HOST +
                "gjapiCenter/account/tracker/saveStatTrackerInfo", params, callback);
    }

}
