/*
 * Shows the signed-in user's message list inside a pull-to-refresh layout. onCreate builds the
 * views and starts the first request, and requestMessages is the one path to the server. The first
 * load, the retry button and pull-to-refresh all go through it. Its callback either fills the
 * adapter or switches to the base class's empty, error or no-network view. The loading flag is
 * shared between the refresh listener and the callback's onFinished, so a pull is ignored while an
 * earlier pull's request is still running.
 */
package com.jalnenor.app.activity.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.jalnenor.app.adapter.AMessageAdapter;
import com.jalnenor.app.entity.MessageBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

import java.util.List;

/**
 * 消息列表
 */

public class AMessageActivity extends BaseActivity {

    /**
     * Its refresh listener only starts a new request; the spinner is closed at once rather than
     * when data arrives.
     */
    private SmartRefreshLayout refreshLayout;
    private ListView messageListView;
    private AMessageAdapter adapter;
    /**
     * Set only by loadMoreMessages and cleared in onFinished, so it guards pull-to-refresh
     * requests but not the first load or retries.
     */
    private boolean loading = false;
    /**
     * Passed to every state view shown through the base class; nothing in this class changes it,
     * so each of those calls passes 1.
     */
    private int page = 1;

    /**
     * Attached to the error, empty and no-network views; only the refresh button id reacts,
     * showing the loading view again before requesting.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.refresh_btn:
                    showLoading(R.id.loading, page);
                    requestMessages();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews();
        loadFirstPage();
    }

    private void initViews() {
        setHeaderTitle(getResources().getString(R.string.message_activity));
        setHeaderTitleColor(getResources().getColor(R.color.white));
        setHeaderBackground(R.drawable.shape_gradient_rect_06a7ef_365bf9);
        // Inflated without a parent so it can be added as a list header; it is added before
        // setAdapter, as older ListView versions require.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_view, null);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pullToRefreshListView);
        messageListView = (ListView) findViewById(R.id.msg_list_view);
        refreshLayout.setOnRefreshListener(createRefreshListener());
        adapter = new AMessageAdapter(this, messageListView);
        messageListView.addHeaderView(headView);
        messageListView.setAdapter(adapter);
    }


    private void loadFirstPage() {
        showLoading(R.id.loading, page);
        requestMessages();
    }

    private void requestMessages() {
        // The current time in milliseconds is the first argument, so each call sends a new value;
        // the token comes from the shared UserManager.
        HttpApi.queryMessageList(this, String.valueOf(System.currentTimeMillis()), UserManager.getInstance().getToken(), new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object data) {
                // The untyped result is cast unchecked; a payload of another type fails here with
                // ClassCastException.
                onMessagesReceived(context, (List<MessageBean>) data);
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                // Code "10002" is split by real connectivity: with no network the no-network view
                // appears, otherwise the generic error view; any other code goes straight to the
                // error view.
                if (errorCode.equals("10002")) {
                    if (!NetworkUtils.isNetworkAvailable(AMessageActivity.this)) {
                        showNoNetwork(R.id.loading, retryClickListener, page);
                    } else {
                        showError(R.id.loading, retryClickListener, page);
                    }

                } else {
                    showError(R.id.loading, retryClickListener, page);
                }

            }

            @Override
            public void onError(Context context, String message) {
            }

            protected void onMessagesReceived(Context context, List<MessageBean> data) {
                // A non-empty list replaces the adapter contents and an empty list shows the empty
                // view; null changes nothing and leaves the current view visible.
                if (data != null && data.size() > 0) {
                    adapter.setMessages(data);
                } else if (data != null && data.size() == 0){
                    showEmpty(R.id.loading, retryClickListener, page);
                }
            }

            @Override
            public void onFinished(Context context) {
                // Clearing the flag lets the next pull request again; the base class then hides
                // the loading view.
                loading = false;
                finishLoading();
            }
        });
    }

    private OnRefreshListener createRefreshListener() {
        return new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh header is closed immediately instead of waiting for the response.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                loadMoreMessages();
            }
        };
    }

    /**
     * 未在请求中时重新请求消息
     */
    private void loadMoreMessages() {
        if (!loading) {
            loading = true;
            requestMessages();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics use a fixed page name and are paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("AMessageActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AMessageActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setDrawable(this, getResources().getDrawable(R.drawable.shape_gradient_rect_06a7ef_365bf9));
    }
}
