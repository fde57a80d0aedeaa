/*
 * Shows a paged list of loan products in a ListView under a bar of four filter checkboxes, with
 * pull-to-refresh, load-more and a flippable recommendation card as a list header. onCreate builds
 * the views, loads page 1 and fetches the filter tags; each filter checkbox stays disabled until
 * its tag list arrives. Choosing a tag in the drop-down popup stores a query value in one of the
 * filter fields and reloads from page 1. loadProducts sends those fields, plus the intent's zone,
 * amount and term, with every request. Each response updates the paging fields and the
 * recommendation card, then replaces or appends adapter items, or falls back to an empty, error or
 * network-error view when nothing is listed.
 */
package com.jalnenor.app.activity.loancenter;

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
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnenor.app.adapter.PopProductListAdapterNew;
import com.jalnenor.app.adapter.LoanProductGridAdapter;
import com.jalnenor.app.entity.LoanProductListBean;
import com.jalnenor.app.entity.PopLabelBean;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.entity.product.detail.RefreshEvent;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.util.pw.LoanSelectPwUtils;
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

/**
 * 贷款产品列表（2.0新列表）
 */

public class LoanProductActivity_2_0 extends BaseActivity {
    /**
     * Bar holding the four filter checkboxes; the filter popup drops down below it, and it is
     * hidden when the list flag is "1".
     */
    @BindView(R.id.layout_sort)
    LinearLayout mLayout;
    /**
     * Filter type 1, which sets sortOrder and clears zoneId; its text shows the zone name from the
     * intent or the chosen sort label.
     */
    @BindView(R.id.cb_default)
    CheckBox mAllLoan;
    /**
     * Filter type 2, which sets positionFilter.
     */
    @BindView(R.id.cb_allproduct)
    CheckBox mAllIdentity;
    /**
     * Filter type 3, which sets termFilter.
     */
    @BindView(R.id.cb_screen)
    CheckBox mAllNeed;
    /**
     * Filter type 4, which sets userTypeFilter.
     */
    @BindView(R.id.cb_four)
    CheckBox mAllFour;
    @BindView(R.id.product_list_view)
    ListView mListView;
    @BindView(R.id.ptr_refresh)
    SmartRefreshLayout mPtrRefresh;
    /**
     * Floating tip shown over the list only while the first list row is scrolled out of view.
     */
    @BindView(R.id.tv_tip)
    TextView mTip;


    /**
     * Tip inside the first list header; the scroll listener swaps its visibility with mTip and
     * headDivider.
     */
    private TextView headTipView;
    private View headDivider;

    private LoanProductGridAdapter productAdapter;
    private PopProductListAdapterNew popProductAdapter;
    private LoanSelectPwUtils filterPopup;
    private String zoneId;
    private String zoneName;
    /**
     * Intent extra "flag"; when it equals "1", requests also carry loanAmount and loanTerm and the
     * filter bar is hidden.
     */
    private String listFlag;
    private String loanAmount;
    private String loanTerm;
    /**
     * Page numbers are kept as the strings the server returns; load-more parses currentPage and
     * adds one.
     */
    private String currentPage = "1";
    /**
     * Empty or null means the total is unknown, and load-more then keeps requesting.
     */
    private String totalPages;
    /**
     * When true, the next load shows the full-screen loading view and load-more does nothing.
     */
    private boolean isEmptyResult;   // 空数据列表
    /**
     * Tag lists for filter types 1 to 4, filled by loadFilterTags; each stays null until its list
     * arrives non-empty.
     */
    private List<PopLabelBean.ProductTagBean> tagsLoan, tagsIdentity, tagsNeed,tagsFour;
    /**
     * Tags of the open popup; cleared and refilled on every open, and item clicks index into it by
     * position.
     */
    private List<PopLabelBean.ProductTagBean> currentTags = new ArrayList<>();
    /**
     * Filter type of the last tapped checkbox, 0 before any; resetFilterChecks unchecks only that
     * box.
     */
    private int currentFilter;

    /**
     * Query values sent as sortNew, position, term and userType; an empty string means no
     * restriction was chosen.
     */
    private String sortOrder, positionFilter, termFilter,userTypeFilter;
    private View refrontCardView, rebackCardView;
    private View recommendHeaderView;
    private AnimatorSet hideCardAnimator, showCardAnimator;
    private FrameLayout cardRootLayout;

    private boolean showManageTip = false;
    /**
     * Retry handler for the empty, error and network-error views; each one reloads page 1.
     */
    View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.refresh_btn:
                    reloadProducts();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Keeps the first header's tip and divider for the scroll listener; the divider starts hidden
     * because the list opens at the top.
     */
    private void initHeaderView(View view) {
        headTipView = (TextView) view.findViewById(R.id.tv_head_tip);
        headDivider = view.findViewById(R.id.view);
        headDivider.setVisibility(View.GONE);
    }

    /**
     * Fills the recommendation header from a response, or hides it when either object, the
     * feedback reason or the product name is missing. handleProducts calls it for every non-null
     * response, load-more pages included.
     */
    private void showRecommend(final LoanProductListBean.RecommendInfo recommendInfo, final LoanProductListBean.RecommendProductInfo recommendProductInfo) {
        if (recommendInfo == null || recommendProductInfo == null || TextUtils.isEmpty(recommendInfo.feedbackReason) || TextUtils.isEmpty
                (recommendProductInfo.productName)) {
            cardRootLayout.setVisibility(View.GONE);
            // removeHeaderView returns false and changes nothing when the header is not attached,
            // so this can run on every response without a recommendation.
            mListView.removeHeaderView(recommendHeaderView);
        } else {
            cardRootLayout.setVisibility(View.VISIBLE);
            // Removing first and then adding keeps the header attached exactly once, after the tip
            // header, however many responses arrive.
            mListView.removeHeaderView(recommendHeaderView);
            mListView.addHeaderView(recommendHeaderView);

            final TextView name = (TextView) refrontCardView.findViewById(R.id.tv_name);
            // The fields below are only overwritten when the new value is non-empty, so an empty
            // value leaves the previous card's text or image in place.
            if (!TextUtils.isEmpty(recommendProductInfo.productName)) {
                name.setText(recommendProductInfo.productName);
            }
            final CircleImageView productLogo = (CircleImageView) refrontCardView.findViewById(R.id.iv_icon);
            String productLogoUrl = recommendProductInfo.productImg;
            if (!TextUtils.isEmpty(productLogoUrl)) {
                ImageLoader.load(productLogoUrl, productLogo, R.drawable.imgbg_defalut);
            }
            TextView loanRangeMax = (TextView) refrontCardView.findViewById(R.id.zuigaokedai);
            if (!TextUtils.isEmpty(recommendProductInfo.loanRangeMax)) {
                loanRangeMax.setText(recommendProductInfo.loanRangeMax + "元");
            }
            TextView applyNum = (TextView) refrontCardView.findViewById(R.id.yishenqing);
            if (!TextUtils.isEmpty(recommendProductInfo.applyNum)) {
                // applyNum must be a decimal integer string. Counts of 10000 and up are shown in
                // units of ten thousand with integer division, e.g. 23456 gives 2 and the text
                // "2万人"; 9999 is shown as it is.
                Integer loan = Integer.valueOf(recommendProductInfo.applyNum);
                if (loan < 10000) {
                    applyNum.setText(recommendProductInfo.applyNum + "人");
                } else {
                    Integer num = loan / 10000;
                    applyNum.setText(num + "万人");
                }
            }
            final MixtureTextView title = (MixtureTextView) refrontCardView.findViewById(R.id.tv_title);
            // The reason gets a leading space, and an empty reason still sets a single space, so
            // the previous card's reason is always replaced.
            if (!TextUtils.isEmpty(recommendProductInfo.recommendReason)) {
                title.setText(" " + recommendProductInfo.recommendReason);
            } else {
                title.setText(" ");
            }
            final TextView backTitle = (TextView) rebackCardView.findViewById(R.id.title);
            if (!TextUtils.isEmpty(recommendInfo.nickName)) {
                backTitle.setText(recommendInfo.nickName + "的评论");
            }
            CircleImageView headIcon = (CircleImageView) rebackCardView.findViewById(R.id.iv_icon);
            String headIconUrl = recommendInfo.userAvatar;
            if (!TextUtils.isEmpty(headIconUrl)) {
                ImageLoader.load(headIconUrl, headIcon, R.drawable.imgbg_defalut);
            }
            RatingBar starts = (RatingBar) rebackCardView.findViewById(R.id.sv_stars);
            String grade = recommendInfo.grade;
            if (!TextUtils.isEmpty(grade)) {
                // grade must parse as an integer; it is passed unchanged as the star count.
                Integer score = Integer.parseInt(grade);
                starts.setStar(score);
            }
            final TextView intro = (TextView) rebackCardView.findViewById(R.id.intro);
            if (!TextUtils.isEmpty(recommendInfo.feedbackReason)) {
                intro.setText("  　" + recommendInfo.feedbackReason + "　");
            }
            final TextView tvApply = (TextView) refrontCardView.findViewById(R.id.tv_apply);
            // Apply asks for login first when no accountId is stored; otherwise it records tracker
            // index 8 with the product id as pageId and opens the detail page.
            tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns without action when ClickUtils.isFastClick is true; the card
                    // listeners in this class use the same check to skip repeated taps.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (TextUtils.isEmpty(AppConfig.UserInfo.accountId)) {
                        ViewUtils.startLogin(v.getContext());
                    } else {
                        TrackerEntity tracker = TrackerUtils.createEntity(v.getContext(), "app://index.example");
                        tracker.areaId = "2";
                        tracker.pageId = recommendProductInfo.productId;
                        tracker.index = "8";
                        TrackerUtils.track(v.getContext(), tracker);
                        Analytics.EventTracker.onEvent(LoanProductActivity_2_0.this, "recommend_product_apply");
                        LoanDetailActivity.start(v.getContext(), recommendProductInfo.productId, 0, recommendProductInfo
                                .productName, recommendProductInfo.productImg, recommendProductInfo.productUrl, "");
                    }
                }
            });

            // Tapping the card body opens the same detail page without a login check, and it is
            // tracked as index 7 rather than the apply button's index 8.
            refrontCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    TrackerEntity tracker = TrackerUtils.createEntity(v.getContext(), "app://index.example");
                    tracker.areaId = "2";
                    tracker.pageId = recommendProductInfo.productId;
                    tracker.index = "7";
                    TrackerUtils.track(v.getContext(), tracker);
                    Analytics.EventTracker.onEvent(LoanProductActivity_2_0.this, "recommend_product_detail");
                    LoanDetailActivity.start(v.getContext(), recommendProductInfo.productId, 0, recommendProductInfo
                            .productName, recommendProductInfo.productImg, recommendProductInfo.productUrl, "");
                }
            });
        }
    }

    /**
     * Requests one page of products with the current filters. isRefresh decides whether the result
     * replaces the adapter items or is appended to them; page and pageSize are sent as given.
     */
    private void loadProducts(final boolean isRefresh, String page, String pageSize) {
        // The full-screen loading view is only used while the last result was empty, so a list
        // that has items stays visible during the request.
        if (isEmptyResult) {
            // 列表为空时显示加载状态
            showLoadingView(R.id.loading_lin, 1);
        }
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("accountId", AppConfig.UserInfo.accountId);
        queryParams.put("flag", listFlag);
        // Amount and term are only sent for flag "1", the mode in which initViews hides the filter
        // bar.
        if(TextUtils.equals("1",listFlag)) {// 借款额度
            queryParams.put("loanAmount", loanAmount);
            queryParams.put("loanTerm", loanTerm);
        }
        // zoneId comes from the intent and is cleared once a sort tag is chosen, after which it is
        // no longer sent.
        if (!TextUtils.isEmpty(zoneId)) {
            queryParams.put("zoneId", zoneId);
        }
        // Filter values are still null until a tag of that type is chosen; they are put into the
        // map as they are.
        queryParams.put("sortNew", sortOrder);
        queryParams.put("position", positionFilter);
        queryParams.put("term", termFilter);
        queryParams.put("userType", userTypeFilter);
        queryParams.put("page", page);
        queryParams.put("pageSize", pageSize);
        queryParams.put("versionId", "2.0");
        HttpApi.queryProductLoanList(this, queryParams, new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object data) {
                handleProducts(context, (LoanProductListBean) data);
            }

            private void handleProducts(final Context context, final LoanProductListBean data) {
                // Both indicators are stopped on any response, since the same callback serves
                // pull-to-refresh and load-more.
                if (mPtrRefresh != null) {
                    mPtrRefresh.finishRefresh();
                    mPtrRefresh.finishLoadmore();
                }
                LoanProductListBean productListBean = data;
                if (productListBean != null) {
                    // Paging state follows the server, so the next load-more asks for currentPage
                    // + 1.
                    currentPage = productListBean.currentPage;
                    totalPages = productListBean.totalPage;
                    showRecommend(productListBean.recommendInfo, productListBean.recommendProductInfo);
                }
                // A non-empty page replaces the items on refresh and is appended on load-more. An
                // empty page clears the items only on refresh. The empty view appears only once
                // the adapter holds nothing, so an empty load-more page keeps the existing list.
                if (productListBean != null && productListBean.list != null && productListBean.list.size() != 0) {
                    isEmptyResult = false;
                    if (isRefresh) {
                        productAdapter.setItems(productListBean.list);
                    } else {
                        productAdapter.appendItems(productListBean.list);
                    }
                } else {
                    if (productAdapter != null && isRefresh) {
                        productAdapter.clear();
                    }
                    if (productAdapter != null && productAdapter.getCount() == 0) {
                        isEmptyResult = true;
                        showEmptyView(R.id.loading_lin, refreshClickListener, 1);
                    }
                }
            }

            @Override
            public void onError(Context context, String message) {
                // Only stops the indicators; the overload below chooses what to show.
                if (mPtrRefresh != null) {
                    mPtrRefresh.finishRefresh();
                    mPtrRefresh.finishLoadmore();
                }
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code);
                // With no items, the whole area shows a network-error view when the code is
                // "10002" and the device is offline, and a general error view otherwise; with
                // items on screen, only a toast is shown.
                if (productAdapter != null && productAdapter.getCount() == 0) {
                    if (code.equals("10002") && !NetworkUtils.isConnected(LoanProductActivity_2_0.this)) {
                        showNetErrorView(R.id.loading_lin, refreshClickListener, 1);
                    } else {
                        showErrorView(R.id.loading_lin, refreshClickListener, 1);
                    }
                } else {
                    ToastUtils.show(message);
                }
            }

            @Override
            public void onFinished(Context context) {
                // Removes the loading view that loadProducts or reloadProducts may have shown.
                hideLoadingView();

            }
        });
    }

    /**
     * Finds the front and back recommendation cards and sets up the flip: tapping the back card
     * plays the hide animation on it and the show animation on the front card together.
     */
    private void initCardViews(View view) {
        refrontCardView = view.findViewById(R.id.frontCard);
        rebackCardView = view.findViewById(R.id.backCard);
        cardRootLayout = (FrameLayout) view.findViewById(R.id.rlCardRoot);

        hideCardAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_out);
        showCardAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_in);

        // The back card stops taking clicks as soon as it starts to hide, so a second tap during
        // the flip cannot start the animators again.
        hideCardAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rebackCardView.setClickable(false);
            }
        });

        setCardCameraDistance();

        rebackCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Analytics.EventTracker.onEvent(LoanProductActivity_2_0.this, "recommend_product_look");
                // The front card is drawn on a hardware layer for the animation.
                refrontCardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // Targets are set on each tap before both animator sets start at the same moment.
                hideCardAnimator.setTarget(rebackCardView);
                showCardAnimator.setTarget(refrontCardView);
                hideCardAnimator.start();
                showCardAnimator.start();
            }
        });
    }

    /**
     * Fills the popup with the tag list of filterType, marks the label now on that checkbox as
     * selected, and installs the item handler. A box stays disabled until loadFilterTags has
     * stored its non-empty list, so a tap cannot reach this with an unloaded type.
     */
    private void showFilterPopup(final int filterType) {
        currentTags.clear();
        if (filterType == 1) {
            currentTags.addAll(tagsLoan);
        } else if (filterType == 2) {
            currentTags.addAll(tagsIdentity);
        } else if (filterType == 3) {
            currentTags.addAll(tagsNeed);
        }else if (filterType == 4) {
            currentTags.addAll(tagsFour);
        }
        // Nothing below runs when the chosen list is empty.
        if (currentTags.size()!=0){
            filterPopup.setTags(currentTags);
            popProductAdapter = filterPopup.getAdapter();
            // Tapping the mask outside the list unchecks the open filter's box and closes the
            // popup without changing any filter.
            filterPopup.getMaskView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetFilterChecks();
                    filterPopup.dismiss();
                }
            });
            // 需求是否选择了某一项
            if (filterType==1){
                // The checkbox text is the last chosen label or its default, and the adapter marks
                // the tag with that label as selected.
                popProductAdapter.setSelectedLabel(mAllLoan.getText().toString().trim());
            }else if (filterType == 2){
                popProductAdapter.setSelectedLabel(mAllIdentity.getText().toString().trim());
            }else if (filterType == 3){
                popProductAdapter.setSelectedLabel(mAllNeed.getText().toString().trim());
            }else if (filterType == 4){
                popProductAdapter.setSelectedLabel(mAllFour.getText().toString().trim());
            }
            popProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // A tag with both a code and a name sets that filter's query value; any other
                    // tag clears it. Sorting (type 1) also drops the zoneId from the intent in
                    // both cases.
                    if (currentTags != null && currentTags.size() > 0 && !TextUtils.isEmpty(currentTags.get(position).labelCode) && !TextUtils.isEmpty(currentTags.get(position).labelName)) {
                        if (filterType == 1) {
                            zoneId = "";
                            sortOrder = currentTags.get(position).labelCode;
                        } else if (filterType == 2) {
                            positionFilter = currentTags.get(position).labelCode;
                        } else if (filterType == 3) {
                            termFilter = currentTags.get(position).labelCode;
                        }else if (filterType == 4) {
                            userTypeFilter = currentTags.get(position).labelCode;
                        }

                    } else {
                        if (filterType == 1) {
                            zoneId = "";
                            sortOrder = "";
                        } else if (filterType == 2) {
                            positionFilter = "";
                        } else if (filterType == 3) {
                            termFilter = "";
                        }else if (filterType == 4) {
                            userTypeFilter = "";
                        }
                    }
                    // The checkbox shows the chosen tag's name. The "不限" tag of types 1 to 3 and
                    // the "全部需求" tag of type 4 restore the box's default string instead; a tag
                    // without a name leaves the text unchanged.
                    if (filterType == 1 && !TextUtils.isEmpty(currentTags.get(position).labelName)) {
                        if (TextUtils.equals(currentTags.get(position).labelName, "不限")) {
                            mAllLoan.setText(R.string.home_loan_order);
                        } else {
                            mAllLoan.setText(currentTags.get(position).labelName);
                        }
                    } else if (filterType == 2 && !TextUtils.isEmpty(currentTags.get(position).labelName)) {
                        if (TextUtils.equals(currentTags.get(position).labelName, "不限")) {
                            mAllIdentity.setText(R.string.home_loan_);
                        } else {
                            mAllIdentity.setText(currentTags.get(position).labelName);
                        }
                    } else if (filterType == 3 && !TextUtils.isEmpty(currentTags.get(position).labelName)) {
                        if (TextUtils.equals(currentTags.get(position).labelName, "不限")) {
                            mAllNeed.setText(R.string.home_loan_limit);
                        } else {
                            mAllNeed.setText(currentTags.get(position).labelName);
                        }
                    } else if (filterType == 4 && !TextUtils.isEmpty(currentTags.get(position).labelName)) {
                        if (TextUtils.equals(currentTags.get(position).labelName, "全部需求")) {
                            mAllFour.setText(R.string.home_loan_type);
                        } else {
                            mAllFour.setText(currentTags.get(position).labelName);
                        }
                    }
                    // Any choice reloads from page 1 with 10 items, replacing the list.
                    if (!TextUtils.isEmpty(zoneId)) {
                        loadProducts(true,"1","10");
                    } else {
                        loadProducts(true, "1", "10");
                    }

                    // The open filter's box is unchecked here; the dismiss listener set in
                    // onFilterClicked unchecks the others.
                    if (filterType == 1) {
                        mAllLoan.setChecked(false);
                    } else if (filterType == 2) {
                        mAllIdentity.setChecked(false);
                    } else if (filterType == 3) {
                        mAllNeed.setChecked(false);
                    } else if (filterType == 4) {
                        mAllFour.setChecked(false);
                    }
                    filterPopup.dismiss();
                }
            });
        }
    }

    /**
     * Reads the intent extras, disables the four filter boxes until their tags load, adds the two
     * list headers, and installs the refresh, load-more and scroll listeners.
     */
    private void initViews() {
        if (getIntent().hasExtra("loanAmount")) {
            loanAmount = getIntent().getStringExtra("loanAmount");
        }
        if (getIntent().hasExtra("flag")){
            listFlag = getIntent().getStringExtra("flag");
          mLayout.setVisibility(TextUtils.equals("1",listFlag)?View.GONE:View.VISIBLE);
        }
        if (getIntent().hasExtra("loanTerm")) {
            loanTerm = getIntent().getStringExtra("loanTerm");
        }
        if (getIntent().hasExtra("zoneId")) {
            zoneId = getIntent().getStringExtra("zoneId");
        }

        if (getIntent().hasExtra("zoneName")) {
            zoneName = getIntent().getStringExtra("zoneName");
        }

        // A zone name from the intent replaces the default text of the first filter box.
        if (!TextUtils.isEmpty(zoneName)) {
            mAllLoan.setText(zoneName);
        }

        // A disabled box ignores taps; loadFilterTags enables each one only after its tag list
        // arrives.
        mAllNeed.setEnabled(false);
        mAllIdentity.setEnabled(false);
        mAllLoan.setEnabled(false);
        mAllFour.setEnabled(false);

        mPtrRefresh.setOnRefreshListener(createRefreshListener());
        mPtrRefresh.setOnLoadmoreListener(createLoadMoreListener());

        // Headers are added before setAdapter, which ListView requires before API 19. The tip
        // header comes first and the recommendation header second.
        View view = LayoutInflater.from(this).inflate(R.layout.loan_product_head_view, null);
        initHeaderView(view);
        mListView.addHeaderView(view);

        recommendHeaderView = LayoutInflater.from(this).inflate(R.layout.loan_product_head_recommend, null);
        initCardViews(recommendHeaderView);
        mListView.addHeaderView(recommendHeaderView);

        productAdapter = new LoanProductGridAdapter();

        mListView.setAdapter(productAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At the top of the list the tip sits in the header. Once the list is scrolled,
                // the floating mTip takes over at alpha 179, about 70% of 255, and the header
                // divider shows.
                if (firstVisibleItem == 0) {
                    if (headTipView != null && headDivider != null) {
                        headTipView.setVisibility(View.VISIBLE);
                        headDivider.setVisibility(View.GONE);
                    }
                    mTip.setVisibility(View.GONE);
                    mTip.getBackground().setAlpha(255);
                } else {
                    if (headTipView != null) {
                        headTipView.setVisibility(View.GONE);
                        headDivider.setVisibility(View.VISIBLE);
                    }
                    mTip.setVisibility(View.VISIBLE);
                    mTip.getBackground().setAlpha(179);
                }
            }
        });
    }

    /**
     * setCameraDistance takes pixels, so the value is scaled by screen density: a density of 3.0
     * gives 15000. Both cards get the same distance so the two halves of the flip match.
     */
    private void setCardCameraDistance() {
        int distance = 5000;
        float scale = getResources().getDisplayMetrics().density * distance;
        refrontCardView.setCameraDistance(scale);
        rebackCardView.setCameraDistance(scale);
    }

    /**
     * Used for the first load and by the retry buttons: shows the full-screen loading view, then
     * requests page 1 with 10 items as a refresh.
     */
    private void reloadProducts() {
            showLoadingView(R.id.loading_lin, 1);
        if (!TextUtils.isEmpty(zoneId)) {
            loadProducts(true,"1","10");
        } else {
            loadProducts(true, "1", "10");
        }
    }

    /**
     * Pull-to-refresh stops any running load-more and enables load-more again after the last page
     * disabled it. It then reloads page 1 and fetches the tags again.
     */
    private OnRefreshListener createRefreshListener() {
        return new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                if (mPtrRefresh != null) {
                    mPtrRefresh.finishLoadmore();
                    mPtrRefresh.setEnableLoadmore(true);
                }
                if (!TextUtils.isEmpty(zoneId)) {
                    loadProducts(true,"1","10");
                } else {
                    loadProducts(true, "1", "10");
                }
                loadFilterTags();
            }
        };
    }

    /**
     * Load-more asks for currentPage + 1 while that does not exceed totalPages, or always when
     * totalPages is empty. Example: currentPage "3" and totalPages "3" give page 4, so loading
     * stops and load-more is disabled until the next pull-to-refresh. Nothing runs while the last
     * result was empty.
     */
    private OnLoadmoreListener createLoadMoreListener() {
        return new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!isEmptyResult) {
                    int page = Integer.parseInt(currentPage) + 1;
                    if (TextUtils.isEmpty(totalPages)) {
                        loadProducts(false, String.valueOf(page),"10");
                    } else if (page <= Integer.parseInt(totalPages)) {
                        loadProducts(false, String.valueOf(page),"10");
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
     * Unchecks only the box of the last opened filter; with currentFilter at 0, nothing changes.
     */
    private void resetFilterChecks() {
        if (currentFilter == 1) {
            mAllLoan.setChecked(false);
        }

        if (currentFilter == 2) {
            mAllIdentity.setChecked(false);
        }

        if (currentFilter == 3) {
            mAllNeed.setChecked(false);
        }
        if (currentFilter ==  4) {
            mAllFour.setChecked(false);
        }
    }

    @Override
    protected void applyStatusBarStyle() {
         StatusBarUtils.setStatusBarDrawable(this,getResources().getDrawable(R.drawable.shape_gradient_rect_00e7fa_3863fe));
    }


    /**
     * Handles a tap on filter box filterType 1 to 4. CheckBox toggles its checked state before the
     * click reaches here, so the condition holds only when the tapped box is now checked; a tap
     * that unchecks it opens nothing.
     */
    public void onFilterClicked(final int filterType) {
        currentFilter = filterType;
        if ((mAllLoan.isChecked() || filterType != 1) && (mAllIdentity.isChecked() || filterType != 2) && (mAllNeed.isChecked() ||
                filterType != 3)&&(mAllFour.isChecked() ||
                filterType != 4)) {
            // The popup is created once and reused for every filter.
            if (filterPopup == null) {
                filterPopup = new LoanSelectPwUtils(this);
            }
            filterPopup.showAsDropDown(mLayout);
            showFilterPopup(filterType);
            // Only one box stays checked: the other three are unchecked when this one opens.
            if (filterType == 1) {
                mAllIdentity.setChecked(false);
                mAllNeed.setChecked(false);
                mAllFour.setChecked(false);
            } else if (filterType == 2) {
                mAllLoan.setChecked(false);
                mAllNeed.setChecked(false);
                mAllFour.setChecked(false);
            } else if (filterType == 3) {
                mAllLoan.setChecked(false);
                mAllIdentity.setChecked(false);
                mAllFour.setChecked(false);
            }else if (filterType == 4) {
                mAllLoan.setChecked(false);
                mAllIdentity.setChecked(false);
                mAllNeed.setChecked(false);
            }
            // The listener is replaced on each open, so it refers to the latest filterType. It
            // unchecks every box but the current one, which is unchecked by an item click or a
            // mask tap.
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (filterType != 1) {
                        mAllLoan.setChecked(false);
                    }
                    if (filterType != 2) {
                        mAllIdentity.setChecked(false);
                    }

                    if (filterType != 3) {
                        mAllNeed.setChecked(false);
                    }
                    if (filterType != 4) {
                        mAllFour.setChecked(false);
                    }
                }
            });
        }
    }


	/**
	 * Fetches all filter tag lists, sending the current time in milliseconds as an argument. Each
	 * non-empty list replaces the stored one and enables its checkbox; an empty or missing list
	 * keeps the previous list and enabled state. Errors change nothing, so boxes not enabled
	 * before stay disabled.
	 */
	public void loadFilterTags() {
		String time = String.valueOf(System.currentTimeMillis());
        HttpApi.queryAllTags(this, time, new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object data) {
                handleTags(context, (PopLabelBean) data);
            }

            private void handleTags(final Context context, final PopLabelBean data) {
                PopLabelBean allTags = data;
                if (allTags != null) {
                    if (allTags.queryList1 != null && allTags.queryList1.size() > 0) {
                        tagsLoan = allTags.queryList1;
                        mAllLoan.setEnabled(true);
                    }

                    if (allTags.queryList2 != null && allTags.queryList2.size() > 0) {
                        tagsIdentity = allTags.queryList2;
                        mAllIdentity.setEnabled(true);
                    }
                    if (allTags.queryList3 != null && allTags.queryList3.size() > 0) {
                        tagsNeed = allTags.queryList3;
                        mAllNeed.setEnabled(true);
                    }
                    if (allTags.queryList4 != null && allTags.queryList4.size() > 0) {
                        tagsFour = allTags.queryList4;
                        mAllFour.setEnabled(true);
                    }

                }
            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onError(Context context, String message) {

            }
        });
    }


    /**
     * Back closes the screen. Search unchecks the open filter's box, records tracker area 1 and
     * page 99, and opens the search screen. The four boxes open their filter, and any other bound
     * view only unchecks the open filter's box.
     */
    @OnClick({2131756120, 2131756118, 2131756122, 2131755394, 2131755024, 2131756123, 2131755393, 2131756116})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                resetFilterChecks();
                TrackerEntity tracker = TrackerUtils.createEntity(this, "app://index.example");
                tracker.areaId = "1";
                tracker.pageId = "99";
                TrackerUtils.track(this, tracker);
                startActivity(new Intent(this, LoanSearchActivity.class));
                break;
            case R.id.cb_default:
                onFilterClicked(1);
                break;
            case R.id.cb_allproduct:
                onFilterClicked(2);
                break;
            case R.id.cb_screen:
                onFilterClicked(3);
                break;
            case R.id.cb_four:
                onFilterClicked(4);
                break;
            default:
                resetFilterChecks();
                break;
        }
    }

    /**
     * Views and the adapter are built in initViews before reloadProducts, because the response
     * handler writes into them; the EventBus registration is undone in onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_product);
        ButterKnife.bind(this);

        initViews();

        reloadProducts();
        loadFilterTags();
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RefreshEvent event) {
        if (event != null && event.getStatus() == 0) {
        }
    }

	 /**
	  * Umeng page tracking: onPageEnd here pairs with onPageStart in onResume under the same page
	  * name.
	  */
	 @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoanProductActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("LoanProductActivity");
        MobclickAgent.onResume(this);
        // The flag is cleared before the toast shows, so the hint appears once each time it is
        // set.
        if (showManageTip) {
            showManageTip = false;
            ToastUtils.show("你可以前往\"个人中心\"管理产品哦");
        }

        // Stops any refresh indicator still running when the screen comes back.
        if (mPtrRefresh != null) {
            mPtrRefresh.finishRefresh();
        }
    }
}
