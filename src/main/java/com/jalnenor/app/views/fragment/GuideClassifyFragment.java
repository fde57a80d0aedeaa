/*
 * Shows one guide category as a paged article list with pull-to-refresh and load-more. The guide
 * id and title come from fragment arguments in onCreate, and initViews then requests page 1.
 * loadPage is the single request path: refresh replaces the list, while load-more appends to it.
 * The loading flag and the string page counters are shared between the callback and the scroll
 * listener, so a new page is requested only after the previous request has finished.
 */
package com.jalnenor.app.views.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.commonlibrary.base.CommonFragment;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.adapter.GuideListAdapter;
import com.jalnenor.app.entity.CommunityListResult;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.NetworkUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

/**
 * 贷款宝典分类
 */

public class GuideClassifyFragment extends CommonFragment {

    /**
     * Read from the "guide_id" argument; null if the fragment was created without arguments.
     */
    private String guideId;
    private String title;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private GuideListAdapter adapter;
    private View rootView;
    /**
     * Set when a request starts and cleared in onFinished, so load-more never starts a second
     * request while one is running.
     */
    private boolean loading = false;
    /**
     * Page counters are kept as strings as the server returns them and are parsed with
     * Integer.parseInt when compared.
     */
    private String currentPage = "1";
    private String totalPage = "1";
    private String pageSize = "10";
    /**
     * Passed unchanged to every loading, empty, error and no-network view call.
     */
    private int loadingMode = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so recreating the view reuses the same tree and does not
        // request page 1 again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_guide_classify, null);
            initViews(rootView);
        }
        return rootView;
    }

    protected void initViews(View rootView) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.pullToRefreshListView);
        listView = (ListView) rootView.findViewById(R.id.guide_classify_list_view);
        refreshLayout.setOnRefreshListener(createRefreshListener());
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_view, null);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addHeaderView(headView);

        adapter = new GuideListAdapter(listView, getContext(), createLoadMoreListener());
        adapter.setGuideTitle(title);
        listView.setAdapter(adapter);
        showLoadingView(R.id.loading_lin, loadingMode);
        loadPage(true, guideId, "1");
    }

    private OnRefreshListener createRefreshListener() {
        return new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is closed at once instead of waiting for the request to
                // complete.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                loadFirstPage();
            }
        };
    }

    private void loadFirstPage() {
        if (!loading) {

        }
        // Resets the page counter so the refresh replaces the list starting from page 1.
        currentPage = "1";
        loadPage(true, guideId, currentPage);
    }

    public void loadPage(final boolean refresh, final String id, String currentPage) {
        loading = true;
        HttpApi.queryArticlesByClass(getContext(), id, currentPage, pageSize, new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object data) {
                onCommunityResult(context, (CommunityListResult) data);
            }

            public void onCommunityResult(Context context, CommunityListResult result) {
                if (result != null) {
                    // Qualified with the outer class because the parameter currentPage shadows the
                    // field; the server values become the new paging state.
                    GuideClassifyFragment.this.currentPage = result.currentPage;
                    GuideClassifyFragment.this.totalPage = result.totalPage;
                    if (refresh) {
                        adapter.replaceAll(result.list);
                    } else {
                        adapter.append(result.list);
                    }
                } else {
                    // A null result shows the empty view, whose retry button reloads page 1.
                    showEmptyView(R.id.loading_lin, retryListener, loadingMode);
                }
            }

            @Override
            public void onError(Context context, String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                // Only code "10002" with no network available shows the no-network view; every
                // other code shows the generic error view.
                if (code.equals("10002") && !NetworkUtils.isNetworkAvailable(getActivity())) {
                    showNoNetworkView(R.id.loading_lin, retryListener, loadingMode);
                } else {
                    showErrorView(R.id.loading_lin, retryListener, loadingMode);
                }
            }

            @Override
            public void onFinished(Context context) {
                // Runs after success or error, which is what allows the next load-more request.
                loading = false;
                GuideClassifyFragment.this.hideLoadingView();
            }
        });
    }

    public GuideListAdapter.GuideScrollListener createLoadMoreListener() {
        GuideListAdapter.GuideScrollListener moreListener = new GuideListAdapter.GuideScrollListener() {

            @Override
            public void onNearEnd(Integer position) {
                // For example, currentPage "2" and totalPage "5" requests page "3", while "5" of
                // "5" requests nothing.
                if (!loading && Integer.parseInt(currentPage) < Integer.parseInt(totalPage)) {
                    int pageIndex = Integer.parseInt(currentPage) + 1;
                    loadPage(false, guideId, pageIndex + "");
                }
            }
        };
        return moreListener;
    }

    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the refresh button reacts: it shows the loading view again and reloads page 1.
            switch (view.getId()) {
                case R.id.refresh_btn:
                    showLoadingView(R.id.loading_lin, loadingMode);
                    loadPage(true, guideId, "1");
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so initViews already has the id and title.
        Bundle bundle = getArguments();
        if (bundle != null) {
            guideId = bundle.getString("guide_id");
            title = bundle.getString("title");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause under the same page name.
        MobclickAgent.onPageStart("GuideClassifyFragment");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuideClassifyFragment");
    }

}
