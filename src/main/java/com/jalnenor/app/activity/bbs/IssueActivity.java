/*
 * Lists the account's community messages from queryUnreadList in a pull-to-refresh list, first
 * only the part the adapter counts as visible, with a footer that switches the adapter to showing
 * all. Paging is held as the server's pageIndex and totalPage strings; the adapter's load-more
 * callback asks for the next page only after the list is expanded. Each request takes a requestSeq
 * number and ignores its callbacks once a newer one has started. Refreshes replace the adapter's
 * messages and recount the visible part; next pages append.
 */
package com.jalnenor.app.activity.bbs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.jalnenor.app.adapter.MessageAdapter;
import com.jalnenor.app.entity.UnreadMessageListBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhiqianba.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 社区消息：回复、点赞、关注我的消息。先只显示未读的，底部“查看更早的消息”展开全部。
 */
public class IssueActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private TextView showAllView;
    private MessageAdapter adapter;
    /**
     * Page of the last applied reply as the server sent it; parsed as a number when deciding on
     * more.
     */
    private String pageIndex = "1";
    /**
     * Null until the first successful reply; while empty the load-more callback does nothing.
     */
    private String totalPage;
    private boolean isLoading;
    /**
     * Callbacks holding an older number return early, so a refresh during a page load wins.
     */
    private int requestSeq;

    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.refresh_btn) {
                showLoading(R.id.loading, 1);
                loadMessages(true, "1");
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_issue_favorite);
        setTitleText("消息");
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleBackground(R.drawable.shape_bbs_title);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pullToRefreshListView);
        listView = (ListView) findViewById(R.id.community_list_view);
        // Inflated without a parent and added as footer; showAll removes it.
        showAllView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_message_show_all, null);
        showAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAll();
            }
        });
        listView.addFooterView(showAllView);
        adapter = new MessageAdapter(listView, this, new MessageAdapter.MessageLoadMoreListener() {
            @Override
            public void onLoadMore(Integer position) {
                // All four checks must pass: pageIndex "2" with totalPage "3" requests "3", while
                // pageIndex "3" stops paging.
                if (!isLoading && adapter.showAll && !TextUtils.isEmpty(totalPage)
                        && Integer.parseInt(pageIndex) < Integer.parseInt(totalPage)) {
                    loadMessages(false, String.valueOf(Integer.parseInt(pageIndex) + 1));
                }
            }
        });
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadMessages(true, "1");
            }
        });

        showLoading(R.id.loading, 1);
        loadMessages(true, "1");
    }

    /**
     * Removing the footer before notifying draws the expanded list without the button.
     */
    private void showAll() {
        adapter.showAll = true;
        listView.removeFooterView(showAllView);
        adapter.notifyDataSetChanged();
    }

    private void loadMessages(final boolean refresh, String page) {
        isLoading = true;
        final int seq = ++requestSeq;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", UserManager.getInstance().getAccountId());
        params.put("pageIndex", page);
        params.put("pageSize", "10");
        HttpApi.queryUnreadList(this, params, new ResponseCallback<UnreadMessageListBean>() {
            @Override
            public void onSucceed(Context context, UnreadMessageListBean result) {
                if (seq != requestSeq) return;
                refreshLayout.finishRefresh();
                // A null body still ends the refresh animation but leaves the list and paging as
                // they were.
                if (result == null) return;
                // Paging follows the page the server reports, not the one asked for.
                pageIndex = result.pageIndex;
                totalPage = result.totalPage;
                if (refresh) {
                    adapter.setMessages(result.unreadList);
                    adapter.updateVisibleCount();
                    // 没有未读消息时直接显示全部
                    if (adapter.visibleCount == 0) {
                        showAll();
                    }
                } else {
                    adapter.appendMessages(result.unreadList);
                }
                // Only a completely empty list gets the empty view.
                if (adapter.messages.isEmpty()) {
                    showEmptyView(R.id.loading, retryListener, 1);
                }
            }

            @Override
            public void onError(String code) {
                if (seq != requestSeq) return;
                // Errors change the screen only when no messages are loaded; "10002" with no
                // connection gets the no-network view, anything else the general error view.
                if (adapter.messages.isEmpty()) {
                    if ("10002".equals(code) && !NetworkUtils.isNetworkConnected(IssueActivity.this)) {
                        showNoNetwork(R.id.loading, retryListener, 1);
                    } else {
                        showLoadError(R.id.loading, retryListener, 1);
                    }
                }
            }

            @Override
            public void onError(Context context, String msg) {
                if (seq != requestSeq) return;
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFinished(Context context) {
                // Only the newest request clears isLoading and hides the loading view.
                if (seq != requestSeq) return;
                isLoading = false;
                hideLoading();
            }
        });
    }
}
