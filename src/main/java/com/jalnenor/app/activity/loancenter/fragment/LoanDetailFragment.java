/*
 * Shows one loan product's details inside a tab of LoanDetailActivity. onCreate reads the product
 * id, and onCreateView builds the views once and starts two independent requests: one for the
 * product's details and one for related articles. The detail callback fills the amount, rate,
 * speed, condition and tag views. It also keeps the bean, the title and the article link in fields
 * that onClick later reads when opening the calculator, the article or the apply flow. The retry
 * button or a RefreshEvent with status 0 re-runs both requests, and onResume reloads the article
 * list each time the tab returns.
 */
package com.jalnenor.app.activity.loancenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.commonlibrary.base.CommonFragment;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.NoListView.NoListView;
import com.jalnenor.app.activity.CounterActivity;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.loancenter.LoanDetailDiscussActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.adapter.LoanDetailProductAdapter;
import com.jalnenor.app.adapter.LoanDetailRaidersAdapter;
import com.jalnenor.app.entity.LoanDetailBean;
import com.jalnenor.app.entity.RecommendListBean;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.entity.eventbus.CommentBus;
import com.jalnenor.app.entity.product.detail.RefreshEvent;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.Analytics.EventTracker;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.views.WrapLinearLayoutContainerView;
import com.jalnenor.app.widget.AutoFlowlayoutTags;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanDetailFragment extends CommonFragment implements View.OnClickListener{
    /**
     * Read from the "productId" argument in onCreate, then sent as a request parameter, a tracking
     * value and an Intent extra.
     */
    private String productId;
    //控件
    /**
     * 父布局
     */
    private LinearLayout contentLayout;
    /**
     * 最高可贷额度
     */
    private TextView maxAmountView;
    /**
     * 利率
     */
    private TextView rateView;
    /**
     * 放款速度
     */
    private TextView fastTimeView;
    //申请条件
    private AutoFlowlayoutTags conditionTags;
    // 条件的容器
    private WrapLinearLayoutContainerView conditionContainer;
    //核查明细
    private TextView verifyDetailText;
    //办贷导读
    private TextView guideText;
    //利率名称
    private TextView rateLabel;
    // 策略图标
    private ImageView strategyIcon;
    /**
     * 更多攻略
     */
    private TextView moreStrategyView;
    /**
     * 攻略
     */
    private NoListView raidersListView;
    /**
     * 攻略适配器
     */
    private LoanDetailRaidersAdapter raidersAdapter;
    private int maxRaidersItems = 3;
    /**
     * 空提示
     */
    private TextView emptyTipView;
    /**
     * 产品列表
     */
    private NoListView productListView;
    /**
     * 产品适配器
     */
    private LoanDetailProductAdapter productAdapter;
    /**
     * 申请
     */
    private TextView applyView;
    /**
     * 评论
     */
    private TextView commentView;
    /**
     * 贷款数据
     */
    private LoanDetailBean loanDetail;
    /**
     * 产品url
     */
    private String productUrl;
    private String linkUrl;
    //产品名称
    private String productName;
    //分享标题
    private String shareTitle;
    //分享内容
    private String shareContent;
    //产品图标
    private String productImage;
    //子标题
    private String subtitle;
    //产品名
    private String productTitle;

    /**
     * 根布局
     */
    private View rootView;

    //数据
    private List<String> tagList = new ArrayList<>();

    /**
     * 策略详情url
     */
    private String recommendArticleLink;
    /**
     * 策略详情Id
     */
    private String recommendArticleId;
    /**
     * Passed unchanged to showLoading, showNoNetwork and showLoadFailed; nothing here modifies it.
     */
    private int pageState = 1;


    /**
     * 初始化控件
     */
    private void initViews() {
        // Requires rootView to be inflated already; onCreateView calls this once per fragment
        // instance, before loadData.
        contentLayout = (LinearLayout)rootView.findViewById(R.id.linear_layout);
        //滚动到顶部
        ((ScrollView)rootView.findViewById(R.id.prsv_refresh)).smoothScrollTo(0, 0);
        //最高可贷额度
        maxAmountView = (TextView)rootView.findViewById(R.id.tv_maxamount);
        //利率
        rateView = (TextView)rootView.findViewById(R.id.tv_rate);
        //放款速度
        fastTimeView = (TextView)rootView.findViewById(R.id.tv_thefasttime);
        //自定义字体
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DIN-Medium.otf");
        maxAmountView.setTypeface(typeface);
        rateView.setTypeface(typeface);
        fastTimeView.setTypeface(typeface);
        //自定义字体
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "DIN-Regular.otf");
        ((TextView)rootView.findViewById(R.id.label_max_amount_tv)).setTypeface(tf);
        ((TextView)rootView.findViewById(R.id.label_fast_time_tv)).setTypeface(tf);

        //申请条件标签
        conditionTags = (AutoFlowlayoutTags)rootView.findViewById(R.id.ft_condition);
        // Clears any leftover tag views so that only tags set later from applyCon are shown.
        conditionTags.removeAllViews();
        //申请条件
        conditionContainer = (WrapLinearLayoutContainerView)rootView.findViewById(R.id.lcContainer);
        //核查明细
        verifyDetailText = (TextView)rootView.findViewById(R.id.verifyDetailContainer);
        //办贷导读
        guideText = (TextView)rootView.findViewById(R.id.guideContainer);
        //更多攻略
        moreStrategyView = (TextView)rootView.findViewById(R.id.tv_moregl);
        //攻略
        raidersListView = (NoListView)rootView.findViewById(R.id.nlv_raiders);
        //攻略适配器
        raidersAdapter = new LoanDetailRaidersAdapter(getContext());
        // Both adapters are attached before any request starts, so the network callbacks can call
        // setItems on them.
        raidersListView.setAdapter(raidersAdapter);
        //空视图
        emptyTipView = (TextView)rootView.findViewById(R.id.tv_tip);
        //同款产品
        productListView = (NoListView)rootView.findViewById(R.id.nlv_product);
        //同款产品适配器
        productAdapter = new LoanDetailProductAdapter(getContext());
        productListView.setAdapter(productAdapter);
        applyView = (TextView)rootView.findViewById(R.id.tv_apply);
        commentView = (TextView)rootView.findViewById(R.id.tv_comment);
        rateLabel = (TextView)rootView.findViewById(R.id.tv_rating);
        rateLabel.setTypeface(tf);

        strategyIcon = (ImageView)rootView.findViewById(R.id.gonglvBtn);

        // The fragment is the single listener for these five views, and onClick dispatches by view
        // id.
        strategyIcon.setOnClickListener(this);
        commentView.setOnClickListener(this);
        moreStrategyView.setOnClickListener(this);
        applyView.setOnClickListener(this);
        rootView.findViewById(R.id.calculate_ly).setOnClickListener(this);
    }


    /**
     * 加载数据
     */
    private void loadData(){
        // The two requests run in parallel, and nothing orders their callbacks relative to each
        // other.
        loadLoanDetail();
        loadRecommendList();
    }

    // 显示自适应的免填条件


    public void showConditions(String[] aConditions) {
        // Clearing first keeps a reload from appending a second copy of the condition rows.
        if ( conditionContainer.getChildCount() > 0 ) {
            conditionContainer.removeAllViews();

        }

        for (int i = 0; i < aConditions.length; i++) {
            // Each entry must have the form "icon|name". Entries without a pipe produce no row.
            // The pipe is escaped because split takes a regex, so "img|ID card" gives icon "img"
            // and name "ID card".
            if (!TextUtils.isEmpty(aConditions[i]) && aConditions[i].contains("|")) {
                String[] condition = aConditions[i].split("\\|");
                if (condition == null || condition.length == 0) {
                    condition = new String[]{"", aConditions[0]};

                }
                View view = LayoutInflater.from(getContext()).inflate(R.layout.shenqingtiaojian_item, null);
                TextView nameView = (TextView)view.findViewById(R.id.name);
                nameView.setText(condition[1]);
                ImageView iconView = (ImageView)view.findViewById(R.id.icon);
                // The icon is requested only when the part before the pipe is non-empty, with the
                // default drawable as the placeholder.
                if (!TextUtils.isEmpty(condition[0]))
                    ImageLoader.displayImage(condition[0], iconView, R.drawable.imgbg_defalut);
                ImageView arrowIv = (ImageView)view.findViewById(R.id.rightArrow);
                conditionContainer.addView(view);
                // The arrow marks a step that is followed by another. With three entries, only the
                // first two rows show it.
                if (i < aConditions.length - 1)
                    arrowIv.setVisibility(View.VISIBLE);

            }
        }

    }
    /**
     * 加载LoanDetail
     */
    public void loadLoanDetail(){
        // Shows the loading view over R.id.root. onFinished hides it again whether the request
        // succeeded or failed.
        showLoading(R.id.root, pageState);
        HttpApi.queryProductType(getContext(), productId, UserManager.getInstance().getAccountId(),"2.0", new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object result) {
                showLoanDetail(context, (LoanDetailBean) result);

            }

            @Override
            public void onFinished(Context context) {
                LoanDetailFragment.this.hideLoading();
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                // Only for this error code, and only when the device also has no network, does the
                // no-network view appear. Any other failure shows the load-failed view. Both views
                // get refreshListener for retrying.
                if (errorCode.equals("10002")) {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        LoanDetailFragment.this.showNoNetwork(R.id.root, refreshListener, pageState);
                        return;
                    }
                }
                LoanDetailFragment.this.showLoadFailed(R.id.root, refreshListener, pageState);
            }

            @Override
            public void onError(Context context, String errorCode) {

            }

            // Only the first element of productDetail is used. loanDetail is stored only when that
            // list is non-empty. Each string field is overwritten only by a non-empty value, so a
            // reload missing a field keeps the earlier value.
            public void showLoanDetail(Context context, LoanDetailBean loanDetailBean) {
                if (loanDetailBean != null) {
                    // 设置分享标题和内容
                    if (loanDetailBean.productDetail != null && loanDetailBean.productDetail.size() > 0) {
                        // 暴存一份
                        loanDetail = loanDetailBean;
                        LoanDetailBean.ProductDetailBean productDetail = loanDetailBean.productDetail.get(0);
                        if ( !TextUtils.isEmpty(productDetail.productUrl) ) {
                            productUrl = productDetail.productUrl;
                        }
                        if ( !TextUtils.isEmpty(productDetail.linkUrlH) ) {
                            linkUrl = productDetail.linkUrlH;
                        }
                        if ( !TextUtils.isEmpty(productDetail.productName) ) {
                            productName = productDetail.productName;
                        }
                        if ( !TextUtils.isEmpty(productDetail.shareTitle) ) {
                            shareTitle = productDetail.shareTitle;
                        }
                        if ( !TextUtils.isEmpty(productDetail.shareContent) ) {
                            shareContent = productDetail.shareContent;
                        }
                        if ( !TextUtils.isEmpty(productDetail.productImg) ) {
                            productImage = productDetail.productImg;
                        }
                        if ( !TextUtils.isEmpty(productDetail.viceName) ) {
                            subtitle = productDetail.viceName;
                        }


                        // rateType "1", "2" and "3" select the daily, monthly and annual labels.
                        // An empty value or any other value falls back to the daily label.
                        if (!TextUtils.isEmpty(productDetail.rateType)) {
                            switch (productDetail.rateType) {
                                case "1":
                                    rateLabel.setText("日利率(%)");
                                    break;
                                case "2":
                                    rateLabel.setText("月利率(%)");
                                    break;
                                case "3":
                                    rateLabel.setText("年利率(%)");
                                    break;

                                default:
                                    rateLabel.setText("日利率(%)");
                                    break;
                            }
                        } else {
                            rateLabel.setText("日利率(%)");
                        }
                        verifyDetailText.setText(productDetail.auditDesc);
                        guideText.setText(productDetail.remark);
                        // 最大可贷额度
                        if (!TextUtils.isEmpty(productDetail.loanRangeMax)) {
                            // Values of five or more characters are shown in units of 10,000 with
                            // two decimals. For example, "50000" becomes 5.0, which formats as
                            // "5.00万" with the trailing unit character at 16dp. "9999" is shown as
                            // is.
                            if (productDetail.loanRangeMax.length() >= 5) {
                                double amount = Double.parseDouble(productDetail.loanRangeMax);
                                DecimalFormat dFormat = new DecimalFormat("######0.00");
                                amount = amount / 10000;
                                String amountString = dFormat.format(amount) + "万";
                                SpannableString amountSpannable = new SpannableString(amountString);

                                amountSpannable.setSpan(new AbsoluteSizeSpan(16, true), amountSpannable.length() - 1, amountSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                maxAmountView.setText(amountSpannable);

                            } else {
                                maxAmountView.setText(productDetail.loanRangeMax);
                            }
                        }
                        // 利率转为百分比
                        if (!TextUtils.isEmpty(productDetail.dayRate)) {
                            // The stored fraction is scaled to a percentage with three decimals.
                            // For example, "0.0005" becomes 0.05 and displays as "0.050". The
                            // value goes under whichever label rateType chose.
                            String dayRate = String.format("%.3f", Float.valueOf(Float.valueOf(productDetail.dayRate) * 100));
                            rateView.setText(String.format("%s", dayRate));
                        }
                        // 贷款速度
                        if (!TextUtils.isEmpty(productDetail.loanTime)) {
                            String loanTimeString = String.format("%s小时",productDetail.loanTime);
                            SpannableString loanTimeSpannable = new SpannableString(loanTimeString);
                            // The span covers the last two characters, the hour unit. For example,
                            // "2" becomes "2小时" with "小时" at 16dp and the digit in the view's own
                            // size.
                            loanTimeSpannable.setSpan(new AbsoluteSizeSpan(16, true), loanTimeSpannable.length() - 2, loanTimeSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            fastTimeView.setText(loanTimeSpannable);

                        }

                        /**
                         * 设置申请条件
                         */
                        if (!TextUtils.isEmpty(productDetail.applyProcess)) {
                            String applyconditionStr = productDetail.applyProcess;
                            try{
                                if ( !TextUtils.isEmpty(applyconditionStr) ) {
                                    // The string is split on the ASCII comma first. If it has no
                                    // ASCII comma, a full-width "，" split replaces the result when
                                    // present. Otherwise the one-element array holding the whole
                                    // string is kept.
                                    String[] conditionStrArr = applyconditionStr.split(",");
                                    if ( conditionStrArr == null || conditionStrArr.length == 0 || !applyconditionStr.contains(",") ) {
                                        if ( applyconditionStr.contains(",") )
                                            conditionStrArr = applyconditionStr.split(",");

                                        if ( applyconditionStr.contains("，") )
                                            conditionStrArr = applyconditionStr.split("，");

                                    }
                                    // Any exception while parsing or building the rows is
                                    // swallowed by the surrounding catch, so the fields below are
                                    // still filled.
                                    if ( conditionStrArr.length > 0 )
                                        showConditions(conditionStrArr);
                                }
                            }catch (Exception e){}
                        }
                        // applyCon is split on ASCII commas only, and each piece becomes one tag
                        // in conditionTags.
                        if(loanDetailBean.productDetail.get(0).applyCon != null){
                            String applyConTag = productDetail.applyCon;
                            String[] tagArr = applyConTag.split(",");
                            conditionTags.setTags(tagArr);
                        }

                        // productTitle is set only on the first response that carries a product.
                        // This also triggers one more article load. Later reloads keep the first
                        // title, which the apply and calculator taps use for tracking.
                        if ( TextUtils.isEmpty(productTitle) ) {
                            productTitle = loanDetailBean.productDetail.get(0).productName;
                            loadRecommendList();
                        }


                        //是否评论
                        if( !TextUtils.isEmpty(productDetail.isOpinionFeedback) && TextUtils.equals("2",productDetail.isOpinionFeedback)) {
                            EventBus.getDefault().post(new CommentBus());
                            commentView.setClickable(false);
                            commentView.setText("已评论");
                            commentView.setTextColor(Color.parseColor("#b2b2b2"));
                        }
                        //是否有攻略
                        if ( !TextUtils.isEmpty(productDetail.recommendArticleLinkH) && !TextUtils.isEmpty(productDetail.recommendArticleId) ) {
                            recommendArticleLink = productDetail.recommendArticleLinkH;
                            recommendArticleId = productDetail.recommendArticleId;
                        }
                        else {
                            strategyIcon.setVisibility(View.GONE);
                        }
                    }
                    //相关产品
                    if (loanDetailBean.productlist != null && loanDetailBean.productlist.size() > 0) {
                        productAdapter.setItems(loanDetailBean.productlist);
                    }
                }
            }
        });
    }

    /**
     * Reacts only to the refresh button inside the loading-state views and reruns both requests.
     */
    View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.refresh_btn:
                    loadData();
                    break;
            }
        }
    };
    /**
     * 加载攻略
     */
    public void loadRecommendList(){
        // The account id comes from UserManager at request time, so a login between calls changes
        // the parameters.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("productId", productId);
        parameterMap.put("accountId", UserManager.getInstance().getAccountId());
        HttpApi.queryRelatedPosts(getContext(),parameterMap, new ResponseCallback() {

            public void showRecommendList(Context context, List<RecommendListBean> recommendListBeen) {

                // A non-empty list replaces the adapter's items and hides the empty tip. A null or
                // empty list makes the adapter empty and shows the tip instead.
                if(recommendListBeen != null && recommendListBeen.size() > 0 && raidersAdapter != null){
                    raidersAdapter.setItems(recommendListBeen);
                    emptyTipView.setVisibility(View.GONE);
                }
                else {
                    if (recommendListBeen == null) {
                        recommendListBeen = new ArrayList<>();
                    } else {
                        recommendListBeen.clear();
                    }
                    raidersAdapter.setItems(recommendListBeen);
                    emptyTipView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Context context, String errorCode) {

            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, Object result) {
                // The result is cast unchecked to a List, and its elements are treated as
                // RecommendListBean.
                showRecommendList(context, (List) result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils judges too close to the previous one are dropped, so one press
        // cannot start a screen twice.
        if ( ClickUtils.isFastClick() ) {
            return;
        }
        switch (v.getId()) {
            //更多攻略
            case R.id.tv_moregl:
                // Finishes the host detail activity, then brings MainActivity to the top with
                // CLEAR_TOP. The "index" extra "3" is passed along, and the static isForeground
                // flag is set before starting it.
                getActivity().finish();
                EventTracker.onEvent(getContext(), "loan_detail_strategy");
                MainActivity.isForeground = true;
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("index", "3");
                startActivity(intent);
                break;
            //申请
            case R.id.tv_apply:
                // A non-empty token counts as logged in. Without one the tap only opens the phone
                // login screen.
                if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    //友盟申请
                    EventTracker.onEvent(getContext(), AppUtils.toPinyin(productTitle));
                    EventTracker.onApplyClick(getContext(), productId, productTitle);
                    // When hosted by LoanDetailActivity, the host's tab bar is switched to tab 0.
                    if (getActivity() != null && getActivity() instanceof LoanDetailActivity) {
                        LoanDetailActivity ad = (LoanDetailActivity) getActivity();
                        if (ad != null && ad.tabLayout != null) {
                            ad.tabLayout.setCurrentTab(0);
                        }
                    }

                    // The current time and the product id and title are stored in static fields of
                    // LoanDetailActivity.
                    LoanDetailActivity.lastPauseTime = System.currentTimeMillis();
                    LoanDetailActivity.pendingProductId = productId;
                    LoanDetailActivity.pendingProductName = productTitle;

                } else {
                    startActivity(new Intent(getContext(), LoginPhoneActivity.class));
                }
                break;
            case R.id.tv_comment:
                //统计用户查看 评论页面页面
                EventTracker.onPageView(getContext(), ((LoanDetailActivity)getContext()).productName, productId, "product_detail_comment");
                Intent discussIntent = new Intent(v.getContext(), LoanDetailDiscussActivity.class);
                discussIntent.putExtra("mProductId", productId);
                discussIntent.putExtra("feedbackType","0");
                v.getContext().startActivity(discussIntent);
                break;
            case R.id.gonglvBtn:
                // 攻略
                if (!TextUtils.isEmpty(recommendArticleLink) && !TextUtils.isEmpty(recommendArticleId)) {
                    String shortUrl = recommendArticleLink;
                    String longUrl;
                    // The article id and, when a token exists, the user id are appended as query
                    // parameters. For example, "link" becomes "link?userId=42&articleId=7", or
                    // "link?userId=&articleId=7" when logged out.
                    if (!TextUtils.isEmpty(AppConfig.UserInfo.token)) {
                        longUrl = shortUrl + "?userId=" + AppConfig.UserInfo.userId + "&" + "articleId=" + recommendArticleId;
                    } else {
                        longUrl = shortUrl + "?userId=" + "" + "&" + "articleId=" + recommendArticleId;
                    }
                    AppUtils.openUrl(v.getContext(), longUrl);
                }
                break;
            // 额度查询
            case R.id.calculate_ly:
                EventTracker.onCalculateClick(getContext(), productId, productTitle);

                // Builds a tracker entry with area "3" and the product id as page id, and sends it
                // before the calculator opens.
                TrackerEntity trackerEntity = TrackerUtils.createEntity(v.getContext(), "app://community.example");
                trackerEntity.areaId="3";
                trackerEntity.pageId = productId;
                TrackerUtils.send(v.getContext(), trackerEntity);

                Intent counter = new Intent(getContext(), CounterActivity.class);
                // loanDetail stays null until a detail response with at least one product arrives,
                // so an early tap sends a null "bean" extra.
                counter.putExtra("bean", loanDetail);
                startActivity(counter);
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment must be created with an arguments
        // Bundle holding "productId".
        productId = getArguments().getString("productId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is inflated, wired and loaded only once per fragment instance. A later
        // onCreateView returns the cached tree without fetching again.
        // Registered for each view, as onDestroyView unregisters.
        EventBus.getDefault().register(this);
        if (rootView == null) {
           rootView = inflater.inflate(R.layout.activity_loan_detail, null);
           initViews();
           loadData();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread. Only status 0 triggers a full reload of details and
     * articles; other statuses and null events are ignored.
     */
    public void onEventMainThread(RefreshEvent rEvent) {
        if ( rEvent != null ) {
            if ( rEvent.getStatus() == 0 ) {
                loadData();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing that onResume starts, so the two calls must stay paired.
        MobclickAgent.onPageEnd("LoanDetailFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires getActivity() to be a LoanDetailActivity, whose productName is sent with the
        // page-view event.
        EventTracker.onPageView(getContext(), ((LoanDetailActivity)getActivity()).productName, productId, "product_detail_tab");
        MobclickAgent.onPageStart("LoanDetailFragment");
        // raidersAdapter exists only after initViews, so this reload runs once the view has been
        // built. On first display it adds another article request to the one loadData already
        // sent.
        if ( raidersAdapter != null ) {
            loadRecommendList();
        }
    }
}
