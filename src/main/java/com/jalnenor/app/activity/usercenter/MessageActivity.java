/*
 * Shows the system messages in a ListView with a header view and pull-to-refresh. The initial
 * load, the retry button and a pull all end in fetchMessages, which calls querySystemMessages and
 * replaces the adapter's contents with a non-empty result. An empty result shows the empty view,
 * and a failure shows either the no-network view or the error view; both use clickListener as the
 * retry action. The loading flag keeps pull-to-refresh from starting a second request while one is
 * running, and onFinished clears it along with the loading view.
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
import com.jalnenor.app.adapter.MessageAdapter2;
import com.jalnenor.app.entity.MessageBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.NetworkUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhiqianba.app.R;

import java.util.List;

public class MessageActivity extends BaseActivity {

    /**
     * Set only by loadNextPage and cleared in onFinished after every request, so only refreshes
     * consult it.
     */
    private boolean loading = false;
    /**
     * Passed unchanged to each loading, empty, no-network and error view call.
     */
    private int page = 1;
    private MessageAdapter2 adapter;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Retry handler for the empty, no-network and error views; it shows the loading view and
     * fetches directly, without checking or setting loading.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.refresh_btn:
                    showLoadingView(R.id.loading, page);
                    fetchMessages();
                    break;
            }
        }
    };

    private void initView() {
        setTitleText(getResources().getString(R.string.message_system));
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleBackground(R.drawable.shape_bbs_title);
        View viewHead = LayoutInflater.from(this).inflate(R.layout.head_view, null);
        refreshLayout = findViewById(R.id.pullToRefreshListView);
        listView = findViewById(R.id.msg_list_view);
        refreshLayout.setOnRefreshListener(createRefreshListener());
        adapter = new MessageAdapter2(this, listView);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(viewHead);
        listView.setAdapter(adapter);
    }

    private void loadMessages() {
        showLoadingView(R.id.loading, page);
        fetchMessages();
    }

    private void fetchMessages() {

        HttpApi.querySystemMessages(this, new ResponseCallback<List<MessageBean>>() {
            @Override
            public void onSucceed(Context context, List<MessageBean> data) {
                // A non-empty list replaces the adapter's messages, and an empty list shows the
                // empty view. A null list changes neither, and onFinished only hides the loading
                // view.
                if (data != null && data.size() > 0) {
                    adapter.replaceMessages(data);
                } else {
                    if (data != null && data.size() == 0) {
                        showEmptyView(R.id.loading, clickListener, page);
                    }
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                // The no-network view appears only when the error string is "10002" and
                // NetworkUtils reports no connection; every other error shows the generic error
                // view.
                if (e.equals("10002") && !NetworkUtils.isNetworkConnected(MessageActivity.this)) {
                    showNoNetworkView(R.id.loading, clickListener, page);
                } else {
                    showErrorView(R.id.loading, clickListener, page);
                }
            }

            @Override
            public void onError(Context context, String e) {

            }

            @Override
            public void onFinished(Context context) {
                // Runs after success or failure, so the flag is released and the loading view
                // hidden in every case.
                loading = false;
                hideLoadingView();
            }
        });

    }


    private OnRefreshListener createRefreshListener() {
        return new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The pull indicator is closed immediately, before the request, so the list's
                // state views are the only progress shown.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                loadNextPage();
            }
        };
    }

    private void loadNextPage() {
        // A pull while a request is running is ignored, which keeps two responses from both
        // replacing the list.
        if (!loading) {
            loading = true;
            fetchMessages();
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setBackgroundDrawable(this, getResources().getDrawable(R.drawable.shape_bbs_title));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        // Called after initView because the callbacks use the adapter created there.
        loadMessages();
    }

}
