/*
 * Lists the signed-in account's loan products of loanType "2" in a pull-to-refresh list backed by
 * NotApplyAdapter. loadData sends one query for the account id in AppConfig.UserInfo, then fills
 * or appends the adapter, or switches the loading_lin overlay to empty, no-network or error. The
 * first view build, pull to refresh, the overlay retry button and each visibility change all
 * funnel into loadData. isEmpty, set by loads and by the adapter's empty callback, decides whether
 * a visible refresh covers the list with a spinner.
 */
package com.jalnenor.app.activity.usercenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.commonlibrary.base.CommonFragment;
import com.jalnenor.app.adapter.NotApplyAdapter;
import com.jalnenor.app.entity.LoanProductListBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.NetworkUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhiqianba.app.R;

import java.util.HashMap;
import java.util.Map;

public class NotApplyFragment extends CommonFragment {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Last visibility hint, written in setUserVisibleHint.
     */
    protected boolean visibleToUser;

    private NotApplyAdapter adapter;
    private String totalPage;
    /**
     * Set when the list ended up with no rows; read by refreshWhenVisible to decide on the
     * spinner.
     */
    private boolean isEmpty;
    private String currentPage = "1";

    /**
     * Shared retry handler for the empty, no-network and error overlays.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.refresh_btn:
                    reloadData();
                    break;
            }
        }
    };

    /**
     * Whatever page and pageSize are passed, the query sends page "1" and pageSize "1000", so one
     * response holds the full list. replace picks setProducts over addProducts.
     */
    private void loadData(final boolean replace, String page, String pageSize){
        Map<String, String> params = new HashMap<String, String>();

        params.put("loanType", "2");
        params.put("queryType", "2");
        params.put("accountId", AppConfig.UserInfo.accountId);
        params.put("page", "1");
        params.put("pageSize", "1000");

        // onSucceed casts the payload and passes it to handleData. onFinished hides the loading
        // overlay after a success or an error.
        HttpApi.queryMyLoanProducts(getActivity(), params, new ResponseCallback(){
            public void handleData(Context context, LoanProductListBean data) {
                if (data != null) {
                    currentPage = data.currentPage;
                    totalPage = data.totalPage;
                }
                // A missing response, a missing list or zero items clears the adapter and shows
                // the empty overlay when its count is 0.
                if (data == null || data.list == null || data.list.size() == 0) {
                    if (adapter != null) {
                        adapter.clear();
                    }
                    if (adapter!=null &&adapter.getCount() == 0) {
                        isEmpty = true;
                        showEmpty(R.id.loading_lin, retryClickListener, 1);
                    }
                } else {
                    isEmpty = false;
                    if (replace) {
                        adapter.setProducts(data.list);
                    } else {
                        adapter.addProducts(data.list);
                    }
                }
            }
            @Override
            public void onError(Context context, String msg) {

            }
            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                // "10002" while offline shows the no-network overlay. Every other case, including
                // "10002" while online, shows the load-error overlay.
                if (errorCode.equals("10002") && !NetworkUtils.isNetworkConnected(getActivity())) {
                    showNoNetwork(R.id.loading_lin, retryClickListener, 1);
                } else {
                    showLoadError(R.id.loading_lin, retryClickListener, 1);
                }
            }

            @Override
            public void onFinished(Context context) {
                hideLoading();
            }
            public void onSucceed(Context context, Object data) {
                handleData(context, (LoanProductListBean) data);
            }
        });
    }

    private void initView() {
        refreshLayout = rootView.findViewById(R.id.pullToRefreshListView);
        listView = rootView.findViewById(R.id.have_loan_list_view);
        refreshLayout.setOnRefreshListener(createRefreshListener());
        adapter = new NotApplyAdapter(getActivity(), listView, createItemCallback(), createEmptyCallback());
        listView.setAdapter(adapter);
    }

    /**
     * Used on first display and on retry: it shows the spinner, then replaces the rows.
     */
    private void reloadData() {
        showLoading(R.id.loading_lin, 1);
        loadData(true, "1", "10");
    }
    /**
     * 下拉刷新回调
     */
    private OnRefreshListener createRefreshListener() {
        return new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the pull indicator immediately instead of waiting for the response.
                if (NotApplyFragment.this.refreshLayout.isRefreshing()) {
                    NotApplyFragment.this.refreshLayout.finishRefresh();
                }
                loadData(true, "1", "10");
            }
        };
    }
    public NotApplyAdapter.OnItemListener createItemCallback() {
        return new NotApplyAdapter.OnItemListener() {

            @Override
            public void onItem(Integer position) {

            }
        };
    }
    /**
     * Adapter callback. When the adapter reports exactly one row at this point, the empty overlay
     * is shown.
     */
    public NotApplyAdapter.OnEmptyListener createEmptyCallback() {
        return new NotApplyAdapter.OnEmptyListener() {
            @Override
            public void onEmpty() {
                if (adapter.getCount() == 1) {
                    isEmpty = true;
                    showEmpty(R.id.loading_lin, retryClickListener, 1);
                }
            }
        };
    }

    /**
     * Rows already on screen refresh without a spinner; an empty list gets the spinner during the
     * load.
     */
    protected void refreshWhenVisible() {
        if (isEmpty) {
            showLoading(R.id.loading_lin, 1);
        }
        loadData(true, "1", "10");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, setup and the first load happen once per fragment instance; later calls reuse
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_history, null);
            initView();
            reloadData();
        }
        return rootView;
    }

    /**
     * Each time the hint turns visible a reload runs; turning hidden only clears visibleToUser.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            refreshWhenVisible();
        } else {
            visibleToUser = false;
        }
    }

}
