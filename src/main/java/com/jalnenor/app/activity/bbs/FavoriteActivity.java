/*
 * Shows the signed-in account's saved posts in a pull-to-refresh list, ten per request through
 * queryEnshrineList, and lets each row follow or unfollow its author. The first load,
 * pull-to-refresh and the adapter's near-end callback all call loadFavorites. Each request takes a
 * new requestSeq number, and its callbacks return early once a newer request has started, so only
 * the newest response changes favorites, currentPage and the loading flags.
 */
package com.jalnenor.app.activity.bbs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.adapter.FavoriteAdapter;
import com.jalnenor.app.entity.BBSMessageBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhiqianba.app.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏：收藏的帖子列表，可关注/取消关注作者，滑到底部加载下一页。
 */
public class FavoriteActivity extends BaseActivity {

    /**
     * Rows asked for per page; a reply with at least this many rows is taken to mean another page
     * may exist.
     */
    private static final int PAGE_SIZE = 10;
    private SmartRefreshLayout refreshLayout;
    private FavoriteAdapter adapter;
    private List<BBSMessageBean> favorites = new ArrayList<>();
    /**
     * Last page whose reply was applied, set only in onSucceed; a failed next-page request leaves
     * it alone, so the same page is asked for again later.
     */
    private int currentPage = 1;
    private boolean hasMore;
    private boolean isLoading;
    /**
     * Each request captures the value after incrementing this; a refresh started while page 3
     * loads turns page 3's callbacks into no-ops.
     */
    private int requestSeq;

    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.refresh_btn) {
                showLoading(R.id.loading, 1);
                loadFavorites(1);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_issue_favorite);
        setTitleText("我的收藏");
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleBackground(R.drawable.shape_bbs_title);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pullToRefreshListView);
        ListView listView = (ListView) findViewById(R.id.community_list_view);
        adapter = new FavoriteAdapter(listView, this, 1, new FavoriteAdapter.FavoriteScrollListener() {
            @Override
            public void onNearEnd(Integer position) {
                // After page 2 returned 7 rows hasMore is false, so further scrolling requests
                // nothing; while a request is out nothing is requested either.
                if (hasMore && !isLoading) {
                    loadFavorites(currentPage + 1);
                }
            }
        });
        adapter.setStateListener(new FavoriteAdapter.OnStateChangeListener() {
            @Override
            public void onStateChanged(BBSMessageBean bean, String state) {
                // The adapter's state string is ignored; changeAttention works out the new state
                // from bean.stateType.
                changeAttention(bean);
            }
        });
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh skips the isLoading check, so it can overlap a page request;
                // requestSeq makes the older one's callbacks return early.
                loadFavorites(1);
            }
        });

        showLoading(R.id.loading, 1);
        loadFavorites(1);
    }

    private void loadFavorites(final int page) {
        isLoading = true;
        final int seq = ++requestSeq;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", UserManager.getInstance().getAccountId());
        params.put("currentPage", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpApi.queryEnshrineList(this, params, new ResponseCallback<List<BBSMessageBean>>() {
            @Override
            public void onSucceed(Context context, List<BBSMessageBean> list) {
                if (seq != requestSeq) return;
                refreshLayout.finishRefresh();
                currentPage = page;
                // 10 rows sets hasMore true; 4 rows or a null list sets it false and ends paging.
                hasMore = list != null && list.size() >= PAGE_SIZE;
                // Page 1 replaces the loaded rows, so a refresh drops earlier pages; later pages
                // append.
                if (page == 1) {
                    favorites.clear();
                }
                if (list != null) {
                    favorites.addAll(list);
                }
                adapter.setItems(favorites);
                if (favorites.isEmpty()) {
                    showEmptyView(R.id.loading, retryListener, 1);
                }
            }

            @Override
            public void onError(String code) {
                if (seq != requestSeq) return;
                // An error changes the screen only while nothing is loaded; rows already shown are
                // kept.
                if (favorites.isEmpty()) {
                    // The no-network view needs both the code "10002" and no connection from
                    // NetworkUtils; any other failure gets the general error view.
                    if ("10002".equals(code) && !NetworkUtils.isNetworkConnected(FavoriteActivity.this)) {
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
                // Only the newest request clears isLoading, so an older one finishing cannot
                // reopen paging while a newer one runs.
                if (seq != requestSeq) return;
                isLoading = false;
                hideLoading();
            }
        });
    }

    /**
     * 关注状态 1 已关注、2 未关注，点一下换成另一个，成功后同一作者的所有行一起更新。
     */
    private void changeAttention(final BBSMessageBean bean) {
        // Any stateType other than "1", null included, sends "1".
        final String state = TextUtils.equals("1", bean.stateType) ? "2" : "1";
        HttpApi.findUpdateOrCancel(this, bean.accountId, UserManager.getInstance().getAccountId(), state,
                new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSucceed(Context context, JSONObject data) {
                        // Rows change only after the server accepts; on error they keep their
                        // state and the message is toasted.
                        adapter.updateState(bean.accountId, state);
                    }

                    @Override
                    public void onError(Context context, String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onFinished(Context context) {
                    }
                });
    }
}
