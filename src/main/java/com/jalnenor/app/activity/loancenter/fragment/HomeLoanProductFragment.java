/*
 * Shows a paged, pull-to-refresh list of loan products with an optional flip-card recommendation
 * header, and opens the search, login or product detail screens from it. The view is inflated and
 * the first page requested only once, on the first onCreateView. Later loads come from the refresh
 * layout, the retry button or a RefreshEvent posted on the EventBus. Every load goes through
 * loadProducts, whose callback updates the shared paging fields currentPage and totalPage, the
 * emptyState flag, the adapter and the recommendation cards. bindRecommend depends on initCards
 * having run first, because it fills the card views that initCards looks up.
 */
package com.jalnenor.app.activity.loancenter.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.commonlibrary.base.CommonFragment;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.loancenter.LoanSearchActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.adapter.LoanProductAdapter2;
import com.jalnenor.app.entity.LoanProductListBean;
import com.jalnenor.app.entity.PopLabelBean;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.entity.product.detail.RefreshEvent;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.analytics.EventTracker;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.widget.MixtureTextView;
import com.jalnenor.app.widget.RatingBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeLoanProductFragment extends CommonFragment   {
    Unbinder unbinder;

    @BindView(R.id.ptr_refresh)
    SmartRefreshLayout mPtrRefresh;

    @BindView(R.id.tv_tip)
    TextView mTip;

    @BindView(R.id.view)
    View mTopView;

    @BindView(R.id.product_list_view)
    ListView mListView;

    private TextView headTitle;

    private View headDivider;

    private String sortType;
    private String position;
    private String term;
    private String userType;
    private String totalPage;
    /**
     * Set when a response leaves the adapter with no rows. While it is true, load-more requests
     * nothing, and the next loadProducts call shows the loading overlay over the empty page.
     */
    private boolean emptyState;

    /**
     * Kept across view destruction, so onCreateView hands back the same hierarchy and skips
     * inflation and the first request after its first call.
     */
    private View rootView;
    private View headerView;

    private View frontCardView;
    private View backCardView;
    private View recommendHeader;
    private FrameLayout cardRoot;
    private LoanProductAdapter2 adapter;
    private AnimatorSet flipOutAnim;
    private AnimatorSet flipInAnim;
    private List<PopLabelBean.ProductTagBean> productTags = new ArrayList<>();

    /**
     * Starts at "1" and is overwritten by each response's currentPage. onLoadmore parses it with
     * Integer.parseInt to get the next page, so it must hold a decimal integer.
     */
    private String currentPage = "1";

    /**
     * One-shot flag: onResume clears it before showing the toast, so the toast appears once each
     * time the flag is set.
     */
    private boolean showTipOnResume = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        // Only the first call inflates, binds, initializes and loads. Later calls reuse rootView
        // with the list contents it already holds.
        if (rootView == null) {
                rootView = inflater.inflate(R.layout.activity_loan_product, null);
            unbinder =  ButterKnife.bind(this, rootView);
            initViews();
            reload();
        }
        // Registered on every call and unregistered in onDestroyView, so each registration pairs
        // with one view lifecycle.
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets mPtrRefresh, mTip, mTopView and mListView to null (see the binding
        // class). Callbacks that can arrive afterwards therefore check those fields for null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers each posted RefreshEvent here on the main thread. A status of 0 refetches
     * page 1 with ten rows and replaces the list; any other status is ignored.
     */
    public void onEventMainThread(RefreshEvent event){
        if (event!=null){
            if (event.getStatus()==0){
                loadProducts(true, "1", "10");
            }



        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page analytics end here and start in onResume, so each visible period is counted under
        // this page name.
        MobclickAgent.onPageEnd("HomeLoanProductFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeLoanProductFragment");
        // Binds again to the kept rootView, which restores the view fields that onDestroyView set
        // to null.
        unbinder = ButterKnife.bind(this, rootView);
        if (showTipOnResume){
            showTipOnResume = false;
            ToastUtils.show("你可以前往\"个人中心\"管理产品哦");
        }
    }

    private void initViews() {

        // INVISIBLE hides the back icon but keeps its space in the layout.
        rootView.findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
        // The sort/filter row belongs to LoanProductActivity_2_0; this tab has no use for it.
        rootView.findViewById(R.id.layout_sort).setVisibility(View.GONE);
        mTopView.setVisibility(View.VISIBLE);
        // The top spacer takes the status bar's height and the full screen width, which pushes the
        // content below the status bar area.
        int statusBarHeight = ClickUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppConfig.screenWidth, statusBarHeight);
        mTopView.setLayoutParams(params);

        // Pulling down reloads page 1; pulling up asks for the next page while pages remain.
        mPtrRefresh.setOnRefreshListener(createRefreshListener());
        mPtrRefresh.setOnLoadmoreListener(createLoadMoreListener());


        // The title header is always the first list header. The recommendation header is only
        // inflated here; bindRecommend later adds or removes it, so it always sits below the title
        // header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.loan_product_head_view, null);
        initTopBar(headerView);
        mListView.addHeaderView(headerView);

        recommendHeader = LayoutInflater.from(getActivity()).inflate(R.layout.loan_product_head_recommend, null);
        initCards(recommendHeader);
        adapter = new LoanProductAdapter2();
        mListView.setAdapter(adapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Position 0 is the title header. While it is visible, the header's own title
                // shows and the floating tip stays hidden at full opacity. Once it scrolls away,
                // the tip appears at alpha 179 of 255, about 70 percent, and the divider replaces
                // the title.
                if (firstVisibleItem == 0) {
                    if (headTitle != null && headDivider != null) {
                        headTitle.setVisibility(View.VISIBLE);
                        headDivider.setVisibility(View.GONE);
                    }

                    if (mTip != null) {
                        mTip.setVisibility(View.GONE);
                        mTip.getBackground().setAlpha(255);
                    }
                } else {
                    if (headTitle != null) {
                        headTitle.setVisibility(View.GONE);
                        headDivider.setVisibility(View.VISIBLE);
                    }

                    if (mTip != null) {
                        mTip.setVisibility(View.VISIBLE);
                        mTip.getBackground().setAlpha(179);
                    }
                }

            }
        });
    }

    private void initTopBar(View headerView) {
        headTitle = (TextView) headerView.findViewById(R.id.tv_head_tip);
        // R.id.view is looked up inside the header here. headDivider is therefore a different view
        // from mTopView, which ButterKnife finds under the same id in rootView.
        headDivider = headerView.findViewById(R.id.view);
        headDivider.setVisibility(View.GONE);
    }

    private void initCards(View view) {
        frontCardView = view.findViewById(R.id.frontCard);
        backCardView = view.findViewById(R.id.backCard);
        cardRoot = (FrameLayout)view.findViewById(R.id.rlCardRoot);
        // Both animator sets are loaded once and reused for every flip; the back card's click
        // handler sets their targets before each start.
        flipOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.anim_out);
        flipInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.anim_in);
        flipOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Clicks on the back card are turned off as soon as the flip-out starts, so it
                // ignores taps once it begins turning away.
                backCardView.setClickable(false);
            }
        });

        setCardDistance();

        backCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick reports are dropped, so a fast second tap does
                // not restart the flip.
                if (!ClickUtils.isFastClick()) {
                    EventTracker.onEvent(getContext(), "recommend_product_look");
                    // The front card gets a hardware layer for the rotation. The back card is
                    // animated out and the front card in, and both sets start together so the turn
                    // reads as one card flipping over.
                    frontCardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    flipOutAnim.setTarget(backCardView);
                    flipInAnim.setTarget(frontCardView);
                    flipOutAnim.start();
                    flipInAnim.start();
                }
            }
        });
    }

    /**
     * Shows the recommendation cards only when both objects exist and both feedbackReason and
     * productName are non-empty; otherwise it hides the card root and detaches the header. It runs
     * on every successful response, load-more pages included.
     */
    private void bindRecommend(final LoanProductListBean.RecommendInfo recommendInfo, final LoanProductListBean.RecommendProductInfo recommendProduct) {
        if (recommendInfo != null && recommendProduct != null && (!TextUtils.isEmpty(recommendInfo.feedbackReason) )
                && !TextUtils.isEmpty(recommendProduct.productName)) {

            cardRoot.setVisibility(View.VISIBLE);
            // Removing before adding keeps a single copy of the header when this runs again for
            // later pages or refreshes.
            mListView.removeHeaderView(recommendHeader);
                mListView.addHeaderView(recommendHeader);
                TextView name = (TextView) frontCardView.findViewById(R.id.tv_name);
                // Each field is written only when its value is non-empty, so an empty value leaves
                // the text from the previous bind in place.
                if (!TextUtils.isEmpty(recommendProduct.productName)){
                    name.setText(recommendProduct.productName);
                }


                CircleImageView iv_icon = (CircleImageView) frontCardView.findViewById(R.id.iv_icon);
                if (!TextUtils.isEmpty(recommendProduct.productImg)){
                    ImageLoader.display(recommendProduct.productImg, iv_icon, R.drawable.imgbg_defalut);

                }


                TextView tv_money = (TextView) frontCardView.findViewById(R.id.zuigaokedai);
                if (!TextUtils.isEmpty(recommendProduct.loanRangeMax)){
                    tv_money.setText(recommendProduct.loanRangeMax+"元");
                }


                TextView textView = (TextView) frontCardView.findViewById(R.id.yishenqing);

                // applyNum must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException. From 10000 up, the count is shown in units of ten
                // thousand using integer division, e.g. 25000 gives "2万人". Below that the raw
                // string is shown, e.g. "9999人".
                if (!TextUtils.isEmpty(recommendProduct.applyNum)){
                    Integer applyNum = Integer.valueOf(recommendProduct.applyNum);
                    if (applyNum>=10000){
                        textView.setText(applyNum/10000 + "万人");
                    }else {
                        textView.setText(recommendProduct.applyNum + "人");
                    }
                }

                MixtureTextView tv_title = (MixtureTextView) frontCardView.findViewById(R.id.tv_title);
                // The reason gets a leading space. When it is empty, a lone space is written
                // instead, so a reason from an earlier bind does not stay on screen.
                if (!TextUtils.isEmpty(recommendProduct.recommendReason)){
                    tv_title.setText(" "+recommendProduct.recommendReason);
                }else {
                    tv_title.setText(" ");
                }

                TextView title = (TextView) backCardView.findViewById(R.id.title);

                if (!TextUtils.isEmpty(recommendInfo.nickName)){
                    title.setText(recommendInfo.nickName + "的评论");
                }


                CircleImageView civ_icon = (CircleImageView) backCardView.findViewById(R.id.iv_icon);
                if (!TextUtils.isEmpty(recommendInfo.userAvatar)){
                    ImageLoader.display(recommendInfo.userAvatar, civ_icon, R.drawable.imgbg_defalut);
                }
                RatingBar ratingBar = (RatingBar) backCardView.findViewById(R.id.sv_stars);

                // grade must parse as an integer, or Integer.parseInt throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(recommendInfo.grade)){
                    ratingBar.setStar(Integer.parseInt(recommendInfo.grade));
                }

                TextView tv_intro = (TextView) backCardView.findViewById(R.id.intro);
                if (!TextUtils.isEmpty(recommendInfo.feedbackReason)){
                    tv_intro.setText("  \u3000"+recommendInfo.feedbackReason+"\u3000");
                }


                TextView tv_apply = (TextView) frontCardView.findViewById(R.id.tv_apply);
                // Listeners are replaced on every bind, so they always use the latest
                // recommendProduct.
                tv_apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick()) {
                            // With an empty userId, the apply button opens the login screen
                            // instead of the detail page. The card click below skips this check.
                            if (TextUtils.isEmpty(AppConfig.UserInfo.userId)) {
                                startActivity(new Intent(getContext(), LoginPhoneActivity.class));
                            } else {

                                    // The report is keyed by the product id. It uses area 2 with
                                    // index 8 for the apply button, while a tap on the card itself
                                    // reports index 7.
                                    TrackerEntity entity = TrackerUtils.createEntity(view.getContext(), "xulu://index.guanjia.com");
                                    entity.areaId = String.valueOf(2);
                                    entity.pageId = recommendProduct.productId;
                                    entity.index = String.valueOf(8);
                                    TrackerUtils.report(view.getContext(), entity);

                                EventTracker.onEvent(getContext(), "recommend_product_apply");

                                LoanDetailActivity.start(view.getContext(), recommendProduct.productId, 0, recommendProduct.productName, recommendProduct.productImg, recommendProduct.productUrl, "");
                            }
                        }
                    }
                });

                frontCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick()) {

                                TrackerEntity entity = TrackerUtils.createEntity(view.getContext(), "xulu://index.guanjia.com");
                                entity.areaId = String.valueOf(2);
                                entity.pageId = recommendProduct.productId;
                                entity.index = String.valueOf(7);
                                TrackerUtils.report(view.getContext(), entity);

                            EventTracker.onEvent(getContext(), "recommend_product_detail");

                            LoanDetailActivity.start(view.getContext(), recommendProduct.productId, 0, recommendProduct.productName, recommendProduct.productImg, recommendProduct.productUrl, "");

                        }

                    }
                });


        } else {
            cardRoot.setVisibility(View.GONE);
            mListView.removeHeaderView(recommendHeader);
        }

    }

    /**
     * Camera distance is 5000 times the display density, e.g. 15000 at density 3.0. Scaling it
     * with density keeps the flip's perspective alike across screens and stops the rotating card
     * from being drawn oversized or clipped.
     */
    private void setCardDistance() {
        float scale = getResources().getDisplayMetrics().density * 5000;
        frontCardView.setCameraDistance(scale);
        backCardView.setCameraDistance(scale);
    }

    /**
     * Shows the loading overlay in loading_lin, then requests page 1 with ten rows as a refresh.
     * Used for the first load and by the retry button.
     */
    private void reload() {
        showLoading(R.id.loading_lin, 1);
        loadProducts(true, "1", "10");
    }

    private OnRefreshListener createRefreshListener() {

        return new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Any pending load-more is finished and load-more is switched back on, because
                // reaching the last page turns it off.
                if (mPtrRefresh != null) {
                    mPtrRefresh.finishLoadmore();
                    mPtrRefresh.setEnableLoadmore(true);
                }

                loadProducts(true, "1", "10");
            }
        };
    }

    private OnLoadmoreListener createLoadMoreListener() {
        return new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!emptyState) {
                    // Example: currentPage "2" with totalPage "3" gives nextPage 3, which is
                    // loaded. If that response then reports currentPage "3", the next pull gives
                    // 4, which exceeds 3. The footer then finishes and load-more stays off until a
                    // pull-to-refresh.
                    int nextPage = Integer.parseInt(currentPage) + 1;
                    if (TextUtils.isEmpty(totalPage)) {
                        loadProducts(false, String.valueOf(nextPage), "10");
                        // without a known page count there is nothing to compare against
                        return;
                    }
                    int total = Integer.parseInt(totalPage);
                    if (nextPage <= total) {
                        loadProducts(false, String.valueOf(nextPage), "10");
                    } else {
                        if (mPtrRefresh != null) {
                            mPtrRefresh.finishLoadmore();
                            mPtrRefresh.setEnableLoadmore(false);
                        }
                    }
                }
            }
        };
    }

    /**
     * Requests one page using the user id and the filter fields. refresh true replaces the
     * adapter's rows and false appends them. The page is sent as given; currentPage changes only
     * when a response sets it.
     */
    private void loadProducts(final boolean refresh, final String page, String pageSize) {
        // Coming from the empty state, the loading overlay replaces the empty page for the
        // duration of the request.
        if (emptyState) {
            showLoading(R.id.loading_lin, 1);
        }

        Map<String, String> map = new HashMap<>();

        map.put("accountId", AppConfig.UserInfo.userId);
        map.put("flag", "2");
        map.put("sortNew", sortType);
        map.put("position", position);
        map.put("term", term);
        map.put("userType", userType);
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("versionId", "2.0");

        HttpApi.queryProductLoanList(getContext(), map, new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object object) {
                handleProducts(context, (LoanProductListBean) object);
            }

            @Override
            public void onError(Context context, String message) {
                if (mPtrRefresh != null) {
                    mPtrRefresh.finishRefresh();
                    mPtrRefresh.finishLoadmore();
                }
            }

            @Override
            public void onFinished(Context context) {
                // Hides the loading overlay that reload or the empty-state branch of loadProducts
                // showed.
                HomeLoanProductFragment.this.hideLoading();

            }

            @Override
            public void onError(String code, String message) {
                super.onError(code);
                // With no rows, an error page with a retry button replaces the list: the
                // no-network page when the code is "10002" and the network is unavailable, the
                // generic error page otherwise. When rows are already shown, only a toast appears,
                // so they stay visible.
                if (adapter != null && adapter.getCount() == 0) {
                    if (code.equals("10002") && !NetworkUtils.isNetworkAvailable(getContext())) {
                        HomeLoanProductFragment.this.showNoNetwork(R.id.loading_lin, retryListener, 1);
                    } else {
                        HomeLoanProductFragment.this.showError(R.id.loading_lin, retryListener, 1);
                    }
                } else {
                    ToastUtils.show(message);
                }

            }

            public void handleProducts(Context context, LoanProductListBean productListBean) {
                // The indicators are finished first, so every success ends the refresh or
                // load-more gesture whether or not rows came back.
                if (mPtrRefresh != null) {
                    mPtrRefresh.finishRefresh();
                    mPtrRefresh.finishLoadmore();
                }

                if (productListBean != null) {
                    // The paging values come straight from the response and drive the next
                    // onLoadmore.
                    currentPage = productListBean.currentPage;
                    totalPage = productListBean.totalPage;
                    if (mListView != null) {
                        bindRecommend(productListBean.recommendInfo, productListBean.recommendProductInfo);
                    }
                }

                // A null or empty list clears the rows only on a refresh. The empty state is
                // entered only if the adapter then has no rows, so an empty load-more page keeps
                // the rows already shown.
                if (productListBean == null || productListBean.list == null || productListBean.list.size() == 0) {
                    if (adapter != null && refresh) {
                        adapter.clearData();
                    }
                    if (adapter != null && adapter.getCount() == 0) {
                        emptyState = true;
                        HomeLoanProductFragment.this.showEmpty(R.id.loading_lin, retryListener, 1);
                    }
                    return;
                }

                emptyState = false;

                if (refresh) {
                    adapter.replaceData(productListBean.list);
                } else {
                    adapter.appendData(productListBean.list);
                }
            }
        });


    }

    /**
     * Shared by the empty, error and no-network pages; only a click on refresh_btn restarts
     * loading through reload.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.refresh_btn:
                    reload();
                    break;
            }
        }
    };

    @OnClick({R.id.tv_search, R.id.iv_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:

                    // A tracker report with area 1 and page id 99 is sent before the search screen
                    // opens.
                    TrackerEntity entity = TrackerUtils.createEntity(getContext(), "xulu://index.guanjia.com");
                    entity.areaId = String.valueOf(1);
                    entity.pageId = String.valueOf(99);
                    TrackerUtils.report(getContext(), entity);


                startActivity(new Intent(getContext(), LoanSearchActivity.class));
                break;

        }
    }
}
