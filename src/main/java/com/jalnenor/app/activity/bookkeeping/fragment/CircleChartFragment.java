/*
 * Shows the monthly debt breakdown as a ring chart and legend, in a header above a product list.
 * loadDebitDetail runs from lazyLoad until a non-null response arrives, and again on
 * pull-to-refresh. It fills the header label, the total, up to six chart slices and the legend.
 * When there is nothing to show, it zeroes the ring and hides the legend instead. Product taps
 * open LoanDetailActivity; onApplyClick first sends users without a token to the login screen, and
 * a row tap also records tracking events.
 */
package com.jalnenor.app.activity.bookkeeping.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.bookkeeping.adapter.ProductAdapter;
import com.jalnenor.app.activity.bookkeeping.bean.DebitDetailBean;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.ProductMsgEntity;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.analytics.EventTracker;
import com.jalnenor.app.util.DateUtils;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.views.PagerFragment;
import com.jalnenor.app.widget.chartView.AnimationCirPre;
import com.jalnenor.app.widget.chartView.CirPieBottomView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhiqianba.app.R;

public class CircleChartFragment extends PagerFragment implements ProductAdapter.OnItemClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private ProductAdapter productAdapter;
    private AnimationCirPre chartView;
    private RelativeLayout bottomChartLayout;
    private TextView debtLabel;
    private TextView debtMoneyView;
    private CirPieBottomView bottomChart;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set only when a non-null response arrives, so errors and null responses leave lazyLoad free
     * to try again.
     */
    private boolean dataLoaded;
    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_product);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        productAdapter = new ProductAdapter();

        // The chart views live in a header, inflated without a parent and added to ProductAdapter
        // ahead of the products.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.debit_circle_chart_header, null);
        chartView = (AnimationCirPre) header.findViewById(R.id.acp_chart);
        debtLabel = (TextView) header.findViewById(R.id.tv_debt);
        debtMoneyView = (TextView) header.findViewById(R.id.tv_debt_money);
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "DIN-Medium.otf");
        debtMoneyView.setTypeface(typeFace);
        bottomChartLayout = (RelativeLayout) header.findViewById(R.id.rl_bottom_chart);
        bottomChart = (CirPieBottomView) header.findViewById(R.id.bottom_chart);
        productAdapter.addHeaderView(header);

        recyclerView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(this);

        // Pull-to-refresh reloads whatever dataLoaded is. onFinished then ends the refresh
        // indicator.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadDebitDetail();
            }
        });
    }
    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        initViews();
    }

    @Override
    public void onApplyClick(View v, ProductMsgEntity data) {
        // Users without a token are sent to login first. onItemClick opens the same detail screen
        // without this check.
        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            Intent intent = new Intent(getContext(), LoginPhoneActivity.class);
            getContext().startActivity(intent);
        } else {
            LoanDetailActivity.start(getContext(), data.productId, 0, data.productName, data.productImg, data.productUrl, "");
        }
    }

    @Override
    public void onItemClick(ProductMsgEntity data, int position) {
        EventTracker.trackProductClick(getContext(), data.productId, data.productName);
        LoanDetailActivity.start(getContext(), data.productId, 0, data.productName, data.productImg, data.productUrl, "");
        // After the detail screen opens, the click is also recorded with area "2" and the product
        // id as the page id.
        TrackerEntity trackerEntity = TrackerUtils.createEntity(getContext(), "xulu://index.recommend.guanjia.com");
        trackerEntity.areaId = "2";
        trackerEntity.pageId = data.productId;
        TrackerUtils.track(getContext(), trackerEntity);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (!dataLoaded) {
            loadDebitDetail();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_chart;
    }

    /**
     * Six slice values for the ring chart, kept across loads. Every slot is rewritten on each load
     * that has a list, so values from an earlier load never carry over.
     */
    private float[] percents = new float[]{0, 0, 0, 0, 0, 0};

    public void loadDebitDetail() {
        HttpApi.queryDebitDetail(getContext(), new ResponseCallback() {
            public void onDebitDetailLoaded(Context context, DebitDetailBean response) {
                if (response != null) {
                    dataLoaded = true;
                    // The label fills the format string with the current month from DateUtils.
                    String label = String.format(context.getResources().getString(R.string.bill_distribution_debt), DateUtils.getCurrentMonth());
                    debtLabel.setText(label);
                    // A non-zero total is shown as a debt with a leading minus, so "1200" becomes
                    // "-1200". "0" or an empty value is shown unchanged.
                    if (!TextUtils.isEmpty(response.platformAll) && !response.platformAll.equals("0")) {
                        ViewUtils.setText(debtMoneyView, "-" + response.platformAll);
                    } else {
                        ViewUtils.setText(debtMoneyView, response.platformAll);
                    }

                    if (response.list != null && response.list.size() > 0) {
                        bottomChartLayout.setVisibility(View.VISIBLE);
                        // Slices come from the perAmount of the first six entries, and a shorter
                        // list is padded with 0. With 4 entries the slots are p0, p1, p2, p3, 0,
                        // 0; with 8 entries, the seventh and eighth get no slice.
                        for (int i = 0; i < percents.length; i++) {
                            percents[i] = i < response.list.size() ? response.list.get(i).perAmount : 0;
                        }
                        chartView.setNum(percents[0], percents[1], percents[2],
                                percents[3], percents[4], percents[5]);
                        chartView.setName(response.list);
                        // The legend is capped at the same six entries, while setName receives the
                        // whole list.
                        bottomChart.setDebitList(response.list.subList(0, Math.min(response.list.size(), percents.length)));
                    } else {
                        chartView.setNum(0, 0, 0, 0, 0, 0);
                        bottomChartLayout.setVisibility(View.GONE);
                    }
                } else {
                    // With no response the ring is zeroed and the legend hidden, the same as after
                    // an error or an empty list.
                    bottomChartLayout.setVisibility(View.GONE);
                    chartView.setNum(0, 0, 0, 0, 0, 0);
                }
            }

            @Override
            public void onError(Context context, String msg) {
                ToastUtils.show(msg);
                bottomChartLayout.setVisibility(View.GONE);
                chartView.setNum(0, 0, 0, 0, 0, 0);
            }

            @Override
            public void onFinished(Context context) {
                // Ends the pull-to-refresh animation started by the refresh listener.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSucceed(Context context, Object o) {
                onDebitDetailLoaded(context, (DebitDetailBean) o);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
