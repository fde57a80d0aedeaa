/*
 * Lists the accounts the user follows, or the user's fans, depending on the "from" extra, in pages
 * of PAGE_SIZE fetched by queryMyAttention. Page 1 is loaded at start, on pull-to-refresh and on
 * retry, and it replaces the list. Scrolling to the last item loads the next page and appends it.
 * Each request takes a new sequence number, and replies to any request but the latest are dropped,
 * so a refresh started during a page load wins. isLoading and hasMore gate the scroll trigger, so
 * one page is requested at a time and none past the end.
 */
package com.jalnenor.app.activity.bbs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.app.commonlibrary.base.BaseActivity;
import com.jalnenor.app.adapter.FansAdapter;
import com.jalnenor.app.entity.ConcernFansBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhiqianba.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的关注（from=1）/ 我的粉丝（from=2）列表，每页 20 条，滑到底部加载下一页。
 */
public class FansAndConcernActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;
    private SmartRefreshLayout refreshLayout;
    private FansAdapter adapter;
    /**
     * Defaults to 1 when the extra is missing. It is sent as the request type and passed to the
     * adapter. Only 1 gives the follow title; any other value is titled as fans.
     */
    private int from;
    /**
     * Updated only when a reply is applied, so a failed page is not skipped.
     */
    private int currentPage = 1;
    /**
     * Starts false, so no second page is asked for before the first reply arrives.
     */
    private boolean hasMore;
    private boolean isLoading;
    /**
     * Incremented for each request; the callbacks compare their own seq with it to drop stale
     * replies.
     */
    private int requestSeq;

    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.refresh_btn) {
                showLoading(R.id.loading, 1);
                loadList(1);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_issue_favorite);
        from = getIntent().getIntExtra("from", 1);
        setTitleText(from == 1 ? "我的关注" : "我的粉丝");
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleBackground(R.drawable.shape_bbs_title);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pullToRefreshListView);
        ListView listView = (ListView) findViewById(R.id.community_list_view);
        adapter = new FansAdapter(this, listView, from);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 items and 8 visible from index 12, 12+8=20 is at least 20, so
                // the next page loads. totalItemCount > 0 keeps an empty list from triggering a
                // load.
                if (hasMore && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadList(currentPage + 1);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadList(1);
            }
        });

        showLoading(R.id.loading, 1);
        loadList(1);
    }

    private void loadList(final int page) {
        isLoading = true;
        // A refresh during a page load bumps the sequence, so the older request's onFinished is
        // ignored and only the latest request clears isLoading.
        final int seq = ++requestSeq;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", UserManager.getInstance().getAccountId());
        params.put("type", String.valueOf(from));
        params.put("currentPage", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpApi.queryMyAttention(this, params, new ResponseCallback<List<ConcernFansBean>>() {
            @Override
            public void onSucceed(Context context, List<ConcernFansBean> list) {
                if (seq != requestSeq) return;
                refreshLayout.finishRefresh();
                currentPage = page;
                // A full page of 20 may mean more exist, while 0 to 19 items, or null, end paging.
                // Example: exactly 20 accounts cost one more request, which returns nothing.
                hasMore = list != null && list.size() >= PAGE_SIZE;
                if (page == 1) {
                    adapter.replaceAll(list);
                } else {
                    adapter.append(list);
                }
                // The empty view appears only when nothing is listed at all, for example when page
                // 1 returns no items.
                if (adapter.getCount() == 0) {
                    showEmptyView(R.id.loading, retryListener, 1);
                }
            }

            @Override
            public void onError(String code) {
                if (seq != requestSeq) return;
                // If items are already shown, a failed request leaves the list in place; only an
                // empty list gets an error page.
                if (adapter.getCount() == 0) {
                    if ("10002".equals(code) && !NetworkUtils.isNetworkConnected(FansAndConcernActivity.this)) {
                        showNoNetwork(R.id.loading, retryListener, 1);
                    } else {
                        showLoadError(R.id.loading, retryListener, 1);
                    }
                }
            }

            @Override
            public void onError(Context context, String msg) {
                if (seq != requestSeq) return;
                // Stops the pull-to-refresh animation on this failure path.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFinished(Context context) {
                if (seq != requestSeq) return;
                // Clearing isLoading re-enables the scroll trigger, so scrolling again retries a
                // failed next page.
                isLoading = false;
                hideLoading();
            }
        });
    }
}
