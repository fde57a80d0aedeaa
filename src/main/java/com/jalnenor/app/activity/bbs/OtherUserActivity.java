/*
 * Shows a community user's profile header and that user's paged post list, in a mode chosen by the
 * user extra. Mode 2, the default, is the logged-in user's own page, with concern and fan counts
 * and links to those lists. Mode 1 shows the account given in the accountId extra, with a follow
 * button. onCreate builds the views and then requests the profile and the first page.
 * Pull-to-refresh and onResume reload the profile, and the adapter's load-more callback asks for
 * the next page. loadPosts tags each request with requestSeq so replies to older requests are
 * dropped, and loadingMore blocks new page loads while a request is pending. A follow tap updates
 * the button at once, then sends the change to the server and posts the confirmed state on
 * EventBus.
 */
package com.jalnenor.app.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.adapter.PostListAdapter;
import com.jalnenor.app.entity.Analysts;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.entity.PostListBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.util.EventTracker;
import com.jalnenor.app.util.MessageEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Function: 看其他用户发表的帖子
 */
public class OtherUserActivity extends BaseActivity implements View.OnClickListener {

    private ImageView fillIcon;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private ImageView backIcon;
    private PostListAdapter postAdapter;
    /**
     * Creation time of the last post received, sent with the next page request; reset to empty on
     * every refresh.
     */
    private String lastCreateTime;
    /**
     * 1 for another account, 2 for the logged-in user; read in onCreate before initViews, which
     * passes it to the adapter and sets layout visibility from it. Any other value changes no
     * visibility and sends no account field in loadPosts.
     */
    private int userType;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set true while a post request is in flight, so onLoadMore issues no duplicate request. The
     * post request's onFinished sets it back to false.
     */
    private boolean loadingMore;
    /**
     * Incremented by each loadPosts call. A callback whose captured seq no longer matches belongs
     * to an older request and returns early, so a slow reply cannot overwrite a newer refresh.
     */
    private int requestSeq;
    private TextView postNumView;
    private TextView fansNumView;
    /**
     * Page count from the last reply, as a string. While it is null or empty, load-more has no
     * upper limit.
     */
    private String totalPage;
    private LinearLayout userRootLayout;
    private LinearLayout otherRootLayout;
    private LinearLayout concernLayout;
    private LinearLayout fansLayout;
    private TextView concernNumView;
    private TextView fansView;
    /**
     * Follow state as the server sends it: "1" means followed and any other value means not
     * followed. It stays empty until profile info arrives, and while it is empty the follow button
     * does nothing.
     */
    private String attentionState;
    private TextView concernButton;
    private ListView listView;
    private String avatarUrl;
    private String nickname;
    /**
     * Page number of the last reply, kept as a string and parsed in onLoadMore. The loadPosts
     * parameter with the same name shadows it, so the reply handler writes this field through
     * OtherUserActivity.this.
     */
    private String currentPage = "1";
    /**
     * Passed to FansAndConcernActivity as the from extra: 1 opens the concern list, 2 the fans
     * list.
     */
    private int fromType = 1;

    /**
     * Attached to the empty, error and no-network views. Its refresh button reloads page 1 as a
     * refresh but does not reload profile info.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.refresh_btn:
                    loadPosts(true, "1");
                    break;
            }
        }
    };

    /**
     * Builds a request for a page of 10 posts; a refresh clears lastCreateTime first so no cursor
     * is sent. The account fields depend on userType: the own page sends the logged-in id as both
     * accountId and miAccountId, while another user's page sends otherAccountId from the intent.
     * loadingMore is set to true before the request is sent.
     */
    private void loadPosts(final boolean refresh, final String currentPage) {
        if (refresh) {
            lastCreateTime = "";
        }
        loadingMore = true;
        // Each request captures its own number so its callbacks can tell whether a newer request
        // has started since.
        final int seq = ++requestSeq;
        Map<String, String> params = new HashMap<>();
        params.put("prefectureId", "");
        params.put("lastCreateTime", lastCreateTime);
        params.put("currentPage", currentPage);
        params.put("pageSize", "10");
        if (userType == 2) {
            params.put("accountId", UserManager.getInstance().getAccountId());
            params.put("miAccountId", UserManager.getInstance().getAccountId());
        } else if (userType == 1) {//他人主页查看
            params.put("otherAccountId", getIntent().getStringExtra("accountId"));
        }

        HttpApi.queryPostList(this, params,
                new ResponseCallback() {
                    // Stores the reply's page and total, replaces the list on a refresh or appends
                    // on load-more, and moves lastCreateTime to the last post's time. For example,
                    // a refresh returning 10 posts whose last has time T shows those 10 and sets
                    // lastCreateTime to T. An empty reply clears the list only on a refresh.
                    public void onPostListLoaded(Context context, PostListBean postListBean) {
                        OtherUserActivity.this.currentPage = postListBean.currentPage;
                        totalPage = postListBean.totalPage;
                        if (postListBean.list != null && postListBean.list.size() > 0) {
                            if (refresh) {
                                postAdapter.setPosts(postListBean.list);
                            } else {
                                postAdapter.addPosts(postListBean.list);
                            }
                            lastCreateTime = postListBean.list.get(postListBean.list.size() - 1).strCreateTime;
                        } else {
                            if (refresh && postAdapter != null && postListBean.list != null) {
                                postAdapter.setPosts(postListBean.list);
                            }
                            // The empty view appears only when nothing is listed at all; an empty
                            // load-more page after earlier posts leaves the list as it was.
                            if (postAdapter != null && postAdapter.getCount() == 0) {
                                loadingMore = true;
                                showEmptyView(R.id.load, retryListener, 1);
                            }
                        }
                    }

                    // Errors from older requests are ignored. Error "10002" with no network
                    // available shows the no-network view, and any other error shows the generic
                    // error view; both offer retry.
                    @Override
                    public void onError(String err) {
                        super.onError(err);
                        if (seq != requestSeq) return;
                        if (err.equals("10002") && !NetworkUtils.isNetworkAvailable(OtherUserActivity.this)) {
                            showNoNetworkView(R.id.load, retryListener, 1);
                        } else {
                            showErrorView(R.id.load, retryListener, 1);
                        }
                    }

                    // Only the latest request clears loadingMore and hides the loading view, so an
                    // older request that finishes cannot unblock load-more while a newer one is
                    // pending.
                    @Override
                    public void onFinished(Context context) {
                        if (seq != requestSeq) return;
                        loadingMore = false;
                        hideLoadingView();
                    }

                    @Override
                    public void onError(Context context, String msg) {
                    }

                    @Override
                    public void onSucceed(Context context, Object o) {
                        if (seq != requestSeq) return;
                        onPostListLoaded(context, (PostListBean) o);
                    }
                });
    }

    /**
     * Sends the requested state for the intent's account, together with AppConfig's logged-in
     * account id: "1" to follow, "2" to unfollow, going by the button labels. onClick has already
     * switched the button. On success the server's stateType is applied again and posted on
     * EventBus with this class name and the account id. On error, the button and attentionState
     * are set to the opposite of the request.
     */
    private void updateConcernState(String type) {
        Map<String, String> params = new HashMap<>(3);
        params.put("loginaccountId", AppConfig.UserInfo.accountId);
        params.put("accountId", getIntent().getStringExtra("accountId"));
        params.put("stateType", type);
        final String requested = type;
        HttpApi.queryUpdateOrCancelAnalysts(this, params,
                new ResponseCallback() {
                    public void onAnalystsLoaded(Context context, Analysts analysts) {
                        // An empty stateType keeps the button state set in onClick and posts no
                        // event.
                        if (!TextUtils.isEmpty(analysts.stateType)) {
                            attentionState = analysts.stateType;
                            MessageEvent event;
                            if (analysts.stateType.equals("1")) {
                                concernButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.user_info_concern), null, null, null);
                                concernButton.setText("已关注");
                            } else {
                                concernButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.user_info_concern_add), null, null, null);
                                concernButton.setText("关注");
                            }

                            event = new MessageEvent(analysts.stateType, "OtherUserActivity", getIntent().getStringExtra("accountId"));
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onError(Context context, String msg) {
                        ToastUtils.show(msg);
                        // For example, a failed follow request ("1") sets attentionState to "2"
                        // and restores the add icon and the follow label.
                        attentionState = requested.equals("1") ? "2" : "1";
                        concernButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(requested.equals("1") ? R.drawable.user_info_concern_add : R.drawable.user_info_concern), null, null, null);
                        concernButton.setText(requested.equals("1") ? "关注" : "已关注");
                    }

                    @Override
                    public void onFinished(Context context) {
                    }

                    @Override
                    public void onSucceed(Context context, Object o) {
                        onAnalystsLoaded(context, (Analysts) o);
                    }
                });
    }

    /**
     * userType must already be set, because the adapter is built with it and updateViewByUserType
     * reads it. The adapter receives the list view and the load-more listener, and calls that
     * listener when it needs more posts.
     */
    private void initViews() {
        avatarView = findViewById(R.id.iv_icon);
        backIcon = findViewById(R.id.iv_back);
        nicknameView = findViewById(R.id.tv_nickname);
        postNumView = findViewById(R.id.tv_post_num);
        fansNumView = findViewById(R.id.tv_fans_num);

        otherRootLayout = findViewById(R.id.bbs_other_root);
        concernButton = findViewById(R.id.textView_concern);
        concernLayout = findViewById(R.id.ll_concern);
        concernNumView = findViewById(R.id.tv_concern);
        fansLayout = findViewById(R.id.ll_fans);
        fansView = findViewById(R.id.tv_fans);
        userRootLayout = findViewById(R.id.bbs_user_root);

        fillIcon = findViewById(R.id.iv_fill);
        refreshLayout = findViewById(R.id.pullToRefreshListView);
        listView =  findViewById(R.id.other_list_view);
        refreshLayout.setOnRefreshListener(createRefreshListener());
        postAdapter = new PostListAdapter(this, userType, listView, createLoadMoreListener());
        listView.setAdapter(postAdapter);

        backIcon.setOnClickListener(this);
        concernLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        concernButton.setOnClickListener(this);
        updateViewByUserType();
    }

    /**
     * Both requests share the loading view, and their onFinished callbacks hide it, so whichever
     * request finishes first removes it.
     */
    private void loadInitialData() {
        showLoadingView(R.id.loading_lin,1);
        loadUserInfo();
        loadPosts(true, "1");
    }

    /**
     * Other-user mode hides the own-page block and the fill image and shows the other-user block.
     * Own mode shows its block and leaves the fill image as laid out.
     */
    private void updateViewByUserType() {
        if (userType == 1) {
            userRootLayout.setVisibility(View.GONE);
            fillIcon.setVisibility(View.GONE);
            otherRootLayout.setVisibility(View.VISIBLE);
        } else if (userType == 2){
            userRootLayout.setVisibility(View.VISIBLE);
            otherRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the pull-to-refresh animation at once instead of waiting for the reply, then reloads
     * profile info and page 1 as a refresh.
     */
    private OnRefreshListener createRefreshListener() {
        return new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (OtherUserActivity.this.refreshLayout.isRefreshing()) {
                    OtherUserActivity.this.refreshLayout.finishRefresh();
                }
                loadUserInfo();
                loadPosts(true, "1"); // refresh
            }
        };
    }

    @Override
    protected void setStatusBarTint() {
        StatusBarUtils.setTransparent(this, 0, null);
    }

    /**
     * Computes the next page from currentPage. It loads only when no request is pending and the
     * next page is within totalPage, or totalPage is unknown. For example, currentPage "3" with
     * totalPage "3" gives page 4 and loads nothing, while totalPage "5" loads page 4.
     */
    public PostListAdapter.OnLoadMoreListener createLoadMoreListener() {
        return new PostListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(Integer nextPage) {
                if (!loadingMore) {
                    int page = Integer.parseInt(currentPage);
                    page++;
                    if (TextUtils.isEmpty(totalPage)) {
                        loadPosts(false, page + "");
                    } else if (page <= Integer.parseInt(totalPage)) {
                        loadPosts(false, page + "");
                    }
                }
            }
        };
    }

    /**
     * Chooses whose profile to fetch from userType: the logged-in account or the intent's
     * accountId; any other type sends an empty id. The logged-in id is always the second argument.
     * Own mode hides the follow button and fills the fan and concern counts. Other mode shows the
     * button only when isAttention is present, and fills the post and fan counts. Both modes
     * update nickname, avatarUrl and the header.
     */
    public void loadUserInfo() {
        String accountId = "";
        if (userType == 2) {
            accountId = UserManager.getInstance().getAccountId();//个人主页看
        } else if (userType == 1) {
            accountId = getIntent().getStringExtra("accountId");//他人主页看
        }
        HttpApi.queryPersonalCommunityHome(this, accountId,
                UserManager.getInstance().getAccountId(),
                new ResponseCallback() {
                    public void onUserInfoLoaded(Context context, LoginBean userInfo) {
                        if (userInfo != null) {
                            if (userType == 2) {
                                concernButton.setVisibility(View.GONE);
                                ViewUtils.setText(fansView, userInfo.fsNum);
                                ViewUtils.setText(concernNumView, userInfo.attentionNum);
                            } else {
                                if (!TextUtils.isEmpty(userInfo.isAttention)) {
                                    attentionState = userInfo.isAttention;
                                    concernButton.setVisibility(View.VISIBLE);
                                    if (userInfo.isAttention.equals("1")) {
                                        concernButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.user_info_concern), null, null, null);
                                        concernButton.setText("已关注");
                                    } else {
                                        concernButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.user_info_concern_add), null, null, null);
                                        concernButton.setText("关注");
                                    }
                                }
                                ViewUtils.setText(postNumView, userInfo.postNum);
                                ViewUtils.setText(fansNumView, userInfo.fsNum);
                            }

                            nickname = userInfo.nickName;
                            avatarUrl = userInfo.userAvatar;

                            ViewUtils.setText(nicknameView, userInfo.nickName);
                            ImageLoader.load(userInfo.userAvatar, avatarView, R.drawable.itembg_defalut);
                        }
                    }

                    @Override
                    public void onError(Context context, String msg) {
                        Log.i("testurl",msg);
                    }

                    @Override
                    public void onError(String err) {
                        // Failures replace the loading area with a no-network or error view. Its
                        // retry reloads posts only, not this profile.
                        super.onError(err);
                        if (err.equals("10002") && !NetworkUtils.isNetworkAvailable(OtherUserActivity.this)) {
                            showNoNetworkView(R.id.loading_lin,retryListener, 1);
                        } else {
                            showErrorView(R.id.loading_lin,retryListener, 1);
                        }
                    }

                    @Override
                    public void onFinished(Context context) {
                        hideLoadingView();
                    }

                    @Override
                    public void onSucceed(Context context, Object o) {
                        onUserInfoLoaded(context, (LoginBean) o);
                    }
                });
    }


    /**
     * The concern and fan rows open the same list screen with from set to 1 or 2. The follow
     * button opens login when there is no token. With a known state it flips between "1" and "2",
     * redraws the button right away, and only then sends the request, so the screen does not wait
     * for the server.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_concern://关注
                fromType = 1;
                EventTracker.onEvent(this, "BBS_center_mine_follow");
                Intent intent2 = new Intent(this, FansAndConcernActivity.class);
                intent2.putExtra("from", fromType);
                startActivity(intent2);
                break;
            case R.id.ll_fans://粉丝
                fromType = 2;
                EventTracker.onEvent(this, "BBS_center_mine_fans");
                Intent intent3 = new Intent(this, FansAndConcernActivity.class);
                intent3.putExtra("from", fromType);
                startActivity(intent3);
                break;
            case R.id.textView_concern://关注按钮
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    ViewUtils.startLogin(this);
                    break;
                }
                if (!TextUtils.isEmpty(attentionState)) {
                    concernButton.setVisibility(View.VISIBLE);
                    String type;
                    if (TextUtils.equals("1", attentionState)) {
                        type = "2";
                    } else {
                        type = "1";
                    }
                    attentionState = type;

                    if (type.equals("1")) {
                        concernButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.user_info_concern), null, null, null);
                        concernButton.setText("已关注");
                    } else {
                        concernButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.user_info_concern_add), null, null, null);
                        concernButton.setText("关注");
                    }

                    updateConcernState(type);
                }
                break;
            default:
                break;
        }
    }

    /**
     * userType must be read before initViews; without the user extra it defaults to 2, the own
     * page.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitiy_other_user);
        Intent intent = getIntent();
        userType = intent.getIntExtra("user", 2);
        if (intent.hasExtra("headIcon")) {
            avatarUrl = intent.getStringExtra("headIcon");
        }

        initViews();
        loadInitialData();
    }

    /**
     * Ends the analytics page and session that onResume starts.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OtherUserActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Fetches profile info again each time the screen returns to the front, so follow state and
     * counts are refreshed. On first start this repeats the request made by loadInitialData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo();
        MobclickAgent.onPageStart("OtherUserActivity");
        MobclickAgent.onResume(this);
    }
}
