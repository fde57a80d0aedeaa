/*
 * Shows a chart of future repayments above a ProductAdapter list in a RecyclerView, with
 * pull-to-refresh. The chart and its horizontal scroll view sit in a header view added to the
 * adapter, so they scroll with the list. loadFutureDebits fetches the data when the page is first
 * selected and on each pull. After a non-empty result, loaded stays true and page selection no
 * longer fetches again. Tapping an item opens LoanDetailActivity and reports tracking events,
 * while the apply action first sends users without a token to LoginPhoneActivity.
 */
package com.jalnenor.app.activity.bookkeeping.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.bookkeeping.adapter.ProductAdapter;
import com.jalnenor.app.activity.bookkeeping.bean.DebitFutureBean;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.BrokenBean;
import com.jalnenor.app.entity.ProductMsgEntity;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.Analytics.EventTracker;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.views.PagerFragment;
import com.jalnenor.app.widget.chartView.DebtAnalysisChartView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

public class LineChartFragment extends PagerFragment implements ProductAdapter.OnItemClickListener {
    private View rootView;
    private RecyclerView recyclerView;
    private ProductAdapter productAdapter;
    private SmartRefreshLayout refreshLayout;
    private boolean loaded;
    private HorizontalScrollView scrollView;
    private DebtAnalysisChartView chartView;
    private List<BrokenBean> debitList = new ArrayList<>();

    private void initViews() {
        // Inflated with no parent because it is handed to the adapter as a header, not attached to
        // a layout here.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.line_chart_header_view, null);
        chartView = (DebtAnalysisChartView) headerView.findViewById(R.id.circularStatisticsView);
        scrollView = (HorizontalScrollView) headerView.findViewById(R.id.scroll_view);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_product);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        productAdapter = new ProductAdapter();
        productAdapter.addHeaderView(headerView);

        recyclerView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(this);

        // Each pull reloads only the repayment chart data.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFutureDebits();
            }
        });
    }


    /**
     * Returns the largest repaymentMoney in the list, or 0 for an empty list. For example, values
     * 300, 1200 and 800 start max at 300, then raise it to 1200. The result is passed to chartView
     * together with the data.
     */
    public double calcMaxRepayment(List<DebitFutureBean> data) {
        try {
            double max = 0;
            int length = data.size();
            if (length >= 1) {
                max = data.get(0).repaymentMoney;
                for (int i = 0; i < length; i++) {
                    double temp = data.get(i).repaymentMoney;
                    if (temp > max) {
                        max = temp;
                    }
                }
            }
            return max;
        } catch (Exception e) {
            throw e;
        }

    }

    @Override
    protected void onViewCreatedContent(View view) {
        // initViews searches rootView, so it must be assigned before initViews runs.
        rootView = view;
        initViews();
    }

    @Override
    public void onApplyClick(View v, ProductMsgEntity product) {
        //登陆判断
        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            getContext().startActivity(new Intent(getContext(), LoginPhoneActivity.class));
        } else {
            LoanDetailActivity.start(getContext(), product.productId, 0,
                    product.productName, product.productImg, product.productUrl, "");//跳转申请的贷款详情页面
        }
    }

    @Override
    public void onItemClick(ProductMsgEntity product, int position) {
        EventTracker.track(getContext(), product.productId, product.productName);
        LoanDetailActivity.start(getContext(), product.productId, 0,
                product.productName, product.productImg, product.productUrl, "");//跳转普通贷款详情页面

        //跟踪统计
        TrackerEntity tracker = TrackerUtils.createTracker(getContext(), "xulu://index.recommend.guanjia.com");
        tracker.areaId = "2";
        // Each report carries the id of the clicked product.
        tracker.pageId = product.productId;
        TrackerUtils.report(getContext(), tracker);

    }

    @Override
    protected void onPageSelected() {
        super.onPageSelected();
        // loaded is set only after a non-empty result, so an empty or failed load is tried again
        // the next time the page is selected.
        if (!loaded) {
            loadFutureDebits();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_line_chart;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loadFutureDebits() {//从服务器拿到还款数据
        HttpApi.queryDebitFuture(getContext(), new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object data) {
                onQueried(context, (List<DebitFutureBean>) data);
            }

            @Override
            public void onError(Context context, String error) {
                ToastUtils.showToast(error);
            }

            @Override
            public void onFinished(Context context) {
                // Ends the pull-to-refresh animation here, because onQueried never touches
                // refreshLayout.
                refreshLayout.finishRefresh();
            }

            public void onQueried(Context context, List<DebitFutureBean> debits) {
                // An empty or null list leaves the chart and loaded unchanged.
                if (debits != null && debits.size() > 0) {
                    loaded = true;//已经拿到数据
                    double maxRepayment = calcMaxRepayment(debits);
                    chartView.setMdata(debits, maxRepayment);

                    // Posted so that it runs after the chart's new data has been laid out;
                    // fullScroll then jumps to the right end of the content.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_RIGHT);
                        }
                    });
                }
            }
        });
    }

}
