/*
 * Shows one loan product in three tab pages (an H5 page, details and comments) under a
 * logo-and-name header, with a share action. start() sends a logged-in user here with the product
 * data as Intent extras, and anyone else to the login screen. onCreate registers with EventBus,
 * copies the extras into fields, builds the header and tabs from those fields, then requests the
 * product detail. The detail is saved in loanDetail, and share() builds its message from it. The
 * back arrow and the hardware back key first let the H5 tab's WebView step back through its
 * history; onNewIntent re-reads the extras, rebuilds the tabs and fetches again.
 */
package com.jalnenor.app.activity.loancenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.loancenter.fragment.LoanCommentsFragment;
import com.jalnenor.app.activity.loancenter.fragment.LoanDetailFragment;
import com.jalnenor.app.activity.loancenter.fragment.LoanProductH5Fragment;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.adapter.TabAdapter;
import com.jalnenor.app.entity.LoanDetailBean;
import com.jalnenor.app.entity.PagerBean;
import com.jalnenor.app.entity.eventbus.ApplyImmediatelyBus;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.https.UrlConfig;
import com.jalnenor.app.push.PushRouter;
import com.jalnenor.app.status.StatusCodes;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.DialogUtils;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.LogUtil2;
import com.jalnenor.app.util.ScreenUtils2;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.views.ViewPagerEx;
import com.jalnenor.app.views.tablayout.SlidingTabLayout;
import com.jalnenor.app.views.tablayout.listener.TabSelectListener;
import com.tencent.open.utils.Global;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product detail screen with three tabs (an H5 loan page, the product details and user comments)
 * under a header showing the product logo and name.
 */
public class LoanDetailActivity extends BaseActivity {

    /**
     * Filled from either the "productId" or the "product_id" extra, and passed to every tab and to
     * the detail request.
     */
    private String productId;
    public String productName;
    private String logoUrl;
    private String url;
    private String onClickUrl;


    /**
     * Index of the tab selected first: 0 is the H5 page, 1 the details and 2 the comments,
     * following the order set in setupTabs.
     */
    private int tabType = 0;

    public SlidingTabLayout tabLayout;
    private ViewPagerEx viewPager;

    private TabAdapter tabAdapter;

    /**
     * Starts as an empty bean so share() can run before the request returns; fetchProductDetail
     * replaces it only with a response whose productDetail list is not empty.
     */
    private LoanDetailBean loanDetail = new LoanDetailBean();

    /**
     * 启动方法
     *
     * @param context     上下文对象
     * @param productId   产品id
     * @param tabType     需要默认显示的tab
     * @param productName 产品名称
     * @param logoUrl     产品logo
     */
    public static void start(Context context, String productId, int tabType, String productName, String logoUrl, String url,String onClickUrl) {
        // An empty token counts as logged out, so the login screen opens instead and this screen
        // gets no extras. Optional extras are added only when non-empty, so readIntentExtras
        // leaves those fields unchanged.
        if (!TextUtils.isEmpty(AppConfig.UserInfo.token)) {
            Intent intent = new Intent(context, LoanDetailActivity.class);
            if (!TextUtils.isEmpty(productId)) {
                intent.putExtra("productId", productId);
            }
            intent.putExtra("tabType", tabType);

            if (!TextUtils.isEmpty(productName)) {
                intent.putExtra("productName", productName);
            }

            if (!TextUtils.isEmpty(logoUrl)) {
                intent.putExtra("extra_product_logo_url", logoUrl);
            }
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("url", url);
            }

            if (!TextUtils.isEmpty(onClickUrl)) {
                intent.putExtra("onclick_url", onClickUrl);
            }


            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an Activity, such as the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, LoginPhoneActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 读取传递过来的参数
     */
    private void readIntentExtras(Intent intent) {
        // A field is assigned only when its key is present, so on onNewIntent any extra the new
        // Intent lacks keeps the previous product's value.
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("productId")) {
            productId = intent.getStringExtra("productId");
        }
        // Read after "productId", so when both keys are present the "product_id" value wins.
        if (intent.hasExtra("product_id")) {
            productId = intent.getStringExtra("product_id");
        }

        if (intent.hasExtra("tabType")) {
            tabType = intent.getIntExtra("tabType", 1);
        }

        if (intent.hasExtra("productName")) {
            productName = intent.getStringExtra("productName");
        }

        if (intent.hasExtra("extra_product_logo_url")) {
            logoUrl = intent.getStringExtra("extra_product_logo_url");
        }
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }


        if (intent.hasExtra("onclick_url")) {
            onClickUrl = intent.getStringExtra("onclick_url");
        }

    }


    /**
     * 获取用户code
     */
    private void fetchUserCode() {

        // Needs an account id and is skipped without one. The returned string goes into the static
        // StatusCodes.defaultCode, and errors are ignored.
        if (TextUtils.isEmpty(AppConfig.UserInfo.accountId)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("accountId", AppConfig.UserInfo.accountId);

        HttpApi.checkAdmin(Global.getContext(), map, new ResponseCallback() {
            public void onResult(Context ctx, String groubCode) {
                LogUtil2.log("userCode==" + groubCode);
                StatusCodes.defaultCode = groubCode;
            }

            @Override
            public void onError(Context ctx, String error) {

            }

            @Override
            public void onFinished(Context ctx) {

            }

            @Override
            public void onSucceed(Context ctx, Object result) {
                // Casts the untyped result to String and hands it to onResult.
                onResult(ctx, (String) result);
            }
        });

    }

    private TextView tv_share;

    /**
     * 初始化视图控件
     */
    private void initViews() {
        // The header views must be assigned here, before setupTabs calls showProductInfo, which
        // writes into them.
        productLogoView = (CircleImageView) findViewById(R.id.product_logo_iv);
        productNameView = (TextView) findViewById(R.id.product_name_tv);
        tv_share = (TextView) findViewById(R.id.tv_share);

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });


        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickUtils.isFastClick() reports a quick repeat, so a double
                // tap cannot finish the screen twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                //如果是H5页面先执行返回事件
                int currentTab = tabLayout.getCurrentTab();
                // On the H5 tab, back first walks the WebView history and closes the screen only
                // when no history is left. Any other tab closes at once.
                Fragment item = tabAdapter.getItem(currentTab);
                if (item instanceof LoanProductH5Fragment) {
                    LoanProductH5Fragment fragment = (LoanProductH5Fragment) item;
                    if (fragment != null) {
                        WebView webView = fragment.getWebView();
                        if (!webView.canGoBack()) {
                            finish();
                        } else {
                            webView.goBack();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

            }
        });

        // Both views must be found before setupTabs, which attaches the adapter to the pager and
        // the pager to the tab strip.
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPagerEx) findViewById(R.id.view_pager);
        //配置tab控件
        setupTabs();
        // Delivery feedback is sent only when both push ids are non-empty. Any exception is
        // swallowed so a failed report cannot stop the screen from opening.
        try {
            Intent intent = getIntent();
            //如果携带有taskId和messageId说明是从推送消息进入的详情，此处需要上报反馈消息送达
            if (intent != null && intent.hasExtra("extra_task_id")
                    && intent.hasExtra("extra_message_id")) {
                String taskId = intent.getStringExtra("extra_task_id");
                String messageId = intent.getStringExtra("extra_message_id");
                if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId)) {
                    PushRouter.getInstance().reportFeedback(this, taskId, messageId);
                }
            }
        } catch (Exception e) {
        }
    }

    //分享

    private void share() {
        // The title falls back to a fixed name when productName is empty. The content comes from
        // the first productDetail entry: with loanRangeMax 5000 and a recommendReason of R, it
        // reads "最高可贷5000元，R".
        String title;
        String content;
        String imgUrl;
        String url = "";
        if (TextUtils.isEmpty(productName)) {
            title = "贷款管家";
        } else {
            title = productName;
        }

        if (loanDetail != null && loanDetail.productDetail != null && loanDetail.productDetail.size() > 0) {
            if (TextUtils.isEmpty(loanDetail.productDetail.get(0).recommendReason)) {
                content = "放款更快，费率更低，黑户可贷3000元";
            } else {
                content = "最高可贷" + loanDetail.productDetail.get(0).loanRangeMax + "元，" + loanDetail.productDetail.get(0).recommendReason;

            }
            if (!TextUtils.isEmpty(loanDetail.productDetail.get(0).productUrl)) {
                url = loanDetail.productDetail.get(0).productUrl.trim();
            }
            if (!TextUtils.isEmpty(loanDetail.productDetail.get(0).productImg)) {
                imgUrl = loanDetail.productDetail.get(0).productImg;
            } else {
                imgUrl = "";
            }


        } else {
            imgUrl = "";
            content = "放款更快，费率更低，黑户可贷3000元";
        }
        // The link comes only from the first entry's productUrl. Before the detail request
        // succeeds url is still "", so the user gets a toast and no dialog.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("分享链接不能为空");
        } else {
            // Each query value is passed through Uri.encode, so a '&' or '?' inside productUrl
            // stays inside the linkUrl parameter and does not split the market URL's query.
            url = UrlConfig.marketUrl + "?linkUrl=" + Uri.encode(url) + "&phoneNum=" + Uri.encode(AppConfig.UserInfo.phoneNum) + "&marketName=" + Uri.encode(productName);

            DialogUtils.showShareDialog(this, title, content, url, imgUrl);
        }
    }


    /**
     * 创建fragment 并配置tab
     */
    private void setupTabs() {

        //禁止预加载
        viewPager.setPreloadDisabled(true);
        //设置缓存的页面个数
        viewPager.setOffscreenPageLimit(2);
        // One Bundle is shared by all fragments, so they always receive the same product id, urls
        // and name.
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putString("url", url);
        bundle.putString("onclick_url", onClickUrl);




        bundle.putString("productName", productName);



        LoanProductH5Fragment home = new LoanProductH5Fragment();
        home.setArguments(bundle);

        LoanCommentsFragment comments = new LoanCommentsFragment();
        comments.setArguments(bundle);
        LoanDetailFragment detail = new LoanDetailFragment();
        detail.setArguments(bundle);

        // The list order fixes the tab indices (0 H5, 1 details, 2 comments), and tabType and both
        // back handlers rely on index 0 being the LoanProductH5Fragment.
        List<PagerBean> list = new ArrayList<>();
        list.clear();
        list.add(new PagerBean("立即借款", home));
        list.add(new PagerBean("产品详情", detail));
        list.add(new PagerBean("用户评价", comments));
        tabAdapter = new TabAdapter(this, getSupportFragmentManager(), list);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setViewPager(viewPager);

        // A tabType outside 0..2 is ignored, so the tab strip keeps its default selection.
        if (tabType >= 0 && tabType < 3) {
            tabLayout.setCurrentTab(tabType);
        }
        tabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabUnselect(int position) {

            }
        });
        // The header is filled from the Intent extras and not from the fetched detail.
        showProductInfo(logoUrl, productName);
    }

    //logo
    private CircleImageView productLogoView;
    //产品名称
    private TextView productNameView;

    @Override
    protected void initStatusBar() {
        //修改状态栏颜色
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // The status bar is set to white through two separate utility classes.
        ScreenUtils2.setStatusBarColor(this, Color.WHITE);
    }


    /**
     * 显示产品名称与头像
     *
     * @param imgUrl 图片地址
     * @param title  标题
     */
    public void showProductInfo(String imgUrl, final String title) {
        // An empty logo or title leaves that view unchanged, so an earlier logo or name stays on
        // screen.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.load(imgUrl, productLogoView, 0);
        }
        if (!TextUtils.isEmpty(title)) {
            productNameView.setText(title);
        }
    }


    /**
     * 获取产品详情
     */
    public void fetchProductDetail() {
        // Requests the detail with interface version "2.0". The response is kept only when its
        // productDetail list is non-empty; otherwise the previous loanDetail stays. Errors are
        // ignored, and onFinished dismisses the loading indicator.
        HttpApi.queryProductType(Global.getContext(), productId, UserManager.getInstance().getAccountId(),
                "2.0", new ResponseCallback() {
                    public void onResult(Context ctx, LoanDetailBean result) {
                        if (result != null) {
                            if (result.productDetail != null && result.productDetail.size() > 0) {
                                loanDetail = result;
                            }
                        }
                    }

                    @Override
                    public void onError(Context ctx, String error) {

                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                    }

                    @Override
                    public void onFinished(Context ctx) {
                        dismissLoading();
                    }

                    @Override
                    public void onSucceed(Context ctx, Object result) {
                        onResult(ctx, (LoanDetailBean) result);
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 23 and above the layout extends under the status bar and the status bar icons
        // turn dark, so they stay readable on the white bar set in initStatusBar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //设置布局
        setContentView(R.layout.activity_loan_detail_2_0);
        // readIntentExtras must run before initViews, because setupTabs copies productId, url,
        // onClickUrl and productName into the fragments' Bundle.
        EventBus.getDefault().register(this);
        readIntentExtras(getIntent());
        initViews();

        fetchProductDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // These are static, so resetting them here also clears any value left by another instance.
        lastPauseTime = 0;
        pendingProductId = "";
        pendingProductName = "";
    }


    /**
     * Called on the main thread for each ApplyImmediatelyBus event while this screen is
     * registered, and reports the static pending id and name, which may be empty after an
     * onDestroy.
     */
    public void onEventMainThread(ApplyImmediatelyBus busBean) {
        LoanActivityReporter.report(this, pendingProductId, pendingProductName);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //界面上打开了H5 拦截返回事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The H5 fragment handles the back key first, and a true from handleBackKey consumes
            // it. In every other case, including an exception, the key goes to the default
            // handling.
            try {
                int currentTab = tabLayout.getCurrentTab();
                Fragment item = tabAdapter.getItem(currentTab);
                if (item instanceof LoanProductH5Fragment) {
                    LoanProductH5Fragment fragment = (LoanProductH5Fragment) item;
                    if (fragment != null && fragment.handleBackKey(keyCode, event)) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the push check in initViews, see the new
        // Intent.
        setIntent(intent);
        readIntentExtras(intent);
        if (tabLayout != null) {
            tabLayout.setCurrentTab(tabType);
        }
        // setupTabs builds new fragments from the freshly read fields, and loanDetail is reset so
        // that share() cannot use the previous product's data before the new fetch returns.
        setupTabs();
        loanDetail = new LoanDetailBean();
        fetchProductDetail();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Static, so every instance shares them; they are read by the ApplyImmediatelyBus handler and
     * cleared in onDestroy.
     */
    public static String pendingProductId;
    public static String pendingProductName;
    public static long lastPauseTime;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // When a pause time is stored, the seconds since then are computed and the time is reset
        // to 0.
        if (lastPauseTime != 0) {
            long time = (System.currentTimeMillis() - lastPauseTime) / 1000;
            if (time >= 30) {
            }
            lastPauseTime = 0;
        }
        // Runs on every resume, so StatusCodes.defaultCode is requested again each time the screen
        // comes back.
        fetchUserCode();
    }


}
