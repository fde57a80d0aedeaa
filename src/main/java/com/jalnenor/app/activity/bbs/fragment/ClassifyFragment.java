package com.jalnenor.app.activity.bbs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.bbs.IssueActivity;
import com.jalnenor.app.activity.bbs.PublishActivity;
import com.jalnenor.app.activity.bookkeeping.bean.ProductReviewBean;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.adapter.ClassifyAdapter;
import com.jalnenor.app.entity.BBS;
import com.jalnenor.app.entity.PostListBean;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.https.ResultCode;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.Analytics.EventTracker;
import com.jalnenor.app.util.EventMessages.BbsCountEvent;
import com.jalnenor.app.util.EventMessages.MessageEvent;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.LogUtil2;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.views.PagerFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部Tab
 */

public class ClassifyFragment extends PagerFragment {

    public static boolean sDebugFlag = false;
    protected boolean isVisibleToUser;
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Page numbers are kept as decimal strings. This value starts at "1" and is overwritten by
     * each successful response.
     */
    private String currentPage = "1";
    private ClassifyAdapter adapter;
    /**
     * Set only when a response has no items while the adapter is still empty. Any non-empty page
     * clears it, and an empty page after posts are shown leaves it false.
     */
    private boolean noMoreData;
    private String totalPage;
    private LinearLayout essenceLayout;
    private RelativeLayout publishButton;
    private TextView messageNumText;
    private CircleImageView avatarImage;
    private LinearLayout rootMessageLayout;
    private View messageTipView;
    private View essenceTipOne;
    private View essenceTipTwo;
    private int screenWidth;
    public String orderMode;
    private List<PostListBean.DataBean> posts;
    /**
     * Becomes true only after a post-list response succeeds, so lazyLoad keeps retrying the full
     * refresh until one does.
     */
    private boolean dataLoaded;
    public PostListBean.DKCSBean banner;
    /**
     * Emptied on refresh. Otherwise it holds the strCreateTime of the last post received and is
     * sent with the following page request.
     */
    private String lastCreateTime;

    /**
     * 重试的单击监听
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry reloads the same three things as refreshAll: page 1 of posts, the essence
            // preview and the unread count.
            switch (v.getId()) {
                case R.id.refresh_btn:
                    loadPosts(true, "1");
                    loadEssencePreview("1");
                    loadMessageCount();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载商品点评信息
     */
    private void loadProductReview(final String curPageIndex) {

        HttpApi.queryProductReview(getActivity(), curPageIndex, new ResponseCallback<ProductReviewBean>() {
            @Override
            public void onSucceed(Context context, ProductReviewBean result) {
                if (result == null) return;
                adapter.insertProductReview(result);
            }

            @Override
            public void onError(Context context, String errorMessage) {
                if (!TextUtils.equals(ResultCode.NET_ERROR.msg, errorMessage)) {
                }
            }

            @Override
            public void onFinished(Context context) {
            }
        });
    }

    /**
     * 加载帖子列表
     */
    private void loadPosts(final boolean isRefresh, final String curPage) {


        // The full-screen loading view appears only while the list is empty, so a refresh or
        // next-page load over existing posts keeps them visible.
        if (adapter.getCount() == 0)
            showLoading(R.id.loading, 1);

        // A refresh restarts from page 1, so the creation time kept from the previous page must
        // not be sent.
        if (isRefresh)
            lastCreateTime = "";

        final Map<String, String> params = new HashMap<>();
        params.put("prefectureId", "");//所有分区文章
        params.put("lastCreateTime", lastCreateTime);
        params.put("currentPage", curPage);
        params.put("pageSize", "10");
        params.put("accountId", UserManager.getInstance().getAccountId());

        // With no orderMode the key is left out of the request entirely.
        if (!TextUtils.isEmpty(orderMode))
            params.put("orderMode", orderMode + "");//1-按照热度排序

        HttpApi.queryPostList(getActivity(), params, new ResponseCallback<PostListBean>() {
            @Override
            public void onSucceed(Context context, PostListBean result) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
                currentPage = result.currentPage;//当前页码
                totalPage = result.totalPage;//总页数
                if (result != null && result.banner != null) {
                    banner = result.banner;
                }
                dataLoaded = true;

                if (result.list != null && result.list.size() != 0) {
                    noMoreData = false;
                    posts = result.list;
                    LogUtil2.log("result.list==" + result.list);
                    if (isRefresh) {
                        adapter.replaceItems(result.list);
                    } else {
                        adapter.appendItems(result.list);
                    }
                    // Example: a page whose last post has strCreateTime T makes the next load-more
                    // request carry lastCreateTime T.
                    lastCreateTime = result.list.get(result.list.size() - 1).strCreateTime;
                    // Reviews are fetched with the same page number, once per non-empty page.
                    loadProductReview(curPage);

                } else {
                    // An empty response shows the empty view only when nothing is listed yet. With
                    // posts on screen it changes nothing.
                    if (adapter != null && adapter.getCount() == 0) {
                        noMoreData = true;
                        showEmpty(R.id.loading, retryClickListener, 1);
                    }
                }
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                // Error views replace the list only when it is empty; otherwise the existing posts
                // stay.
                if (adapter == null || adapter.getCount() <= 0) {
                    if (errorCode.equals("10002") && !NetworkUtils.isNetworkConnected(getActivity()))
                        showNoNetwork(R.id.loading, retryClickListener, 1);
                    else
                        showError(R.id.loading, retryClickListener, 1);
                }
            }

            @Override
            public void onError(Context context, String errorMessage) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFinished(Context context) {
                hideLoading();
            }
        });
    }


    /**
     * 初始化消息提示栏
     */
    private void initMessageTip(View container) {

        rootMessageLayout = (LinearLayout) container.findViewById(R.id.root_message);
        avatarImage = (CircleImageView) container.findViewById(R.id.iv_icon);
        messageNumText = (TextView) container.findViewById(R.id.tv_message_num);
        rootMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.startActivity(getActivity(), IssueActivity.class);
            }
        });
    }

    /**
     * 加载预览文章列表
     */
    private void loadEssencePreview(String curPage) {

        HashMap<String, String> params = new HashMap<>();
        params.put("prefectureId", "");//所有分区文章
        params.put("currentPage", curPage);
        params.put("pageSize", "10");
        params.put("isEssence", "3");
        params.put("accountId", UserManager.getInstance().getAccountId());
        HttpApi.queryPostList(getActivity(), params, new ResponseCallback<PostListBean>() {

            @Override
            public void onSucceed(Context context, PostListBean result) {
                if (result != null) {

                    essenceLayout.setVisibility(View.VISIBLE);
                    if (result.list != null && result.list.size() > 0) {
                        essenceTipOne.setVisibility(View.VISIBLE);
                        essenceTipTwo.setVisibility(View.VISIBLE);
                    } else {
                        essenceTipOne.setVisibility(View.GONE);
                        essenceTipTwo.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(Context context, String errorMessage) {
            }

            @Override
            public void onFinished(Context context) {
            }
        });


    }

    @Override
    protected void initView(View view) {
        this.rootView = view;
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        screenWidth = ClickUtils.getScreenWidth((Context) getActivity());

        LinearLayout toolBarLayout = (LinearLayout) rootView.findViewById(R.id.layout_toolBar);
        toolBarLayout.setVisibility(View.GONE);
        essenceLayout = (LinearLayout) rootView.findViewById(R.id.ll_essence);
        essenceTipOne = rootView.findViewById(R.id.essence_tip_one);
        essenceTipTwo = rootView.findViewById(R.id.essence_tip_two);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.pullToRefreshListView);
        listView = (ListView) rootView.findViewById(R.id.community_list_view);


        refreshLayout.setOnRefreshListener(createRefreshListener());
        refreshLayout.setOnLoadmoreListener(createLoadMoreListener());

        messageTipView = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_message_tip, null);
        initMessageTip(messageTipView);
        // Added before the adapter is set, which ListView requires on older platform versions. The
        // unread-count callbacks later remove or re-add it.
        listView.addHeaderView(messageTipView);

        publishButton = (RelativeLayout) rootView.findViewById(R.id.ll_fatieBtn);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) return;

                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    Intent intent = new Intent(v.getContext(), LoginPhoneActivity.class);
                    v.getContext().startActivity(intent);
                    return;
                }

                // Login is checked first, so tracking and the publish event are recorded only for
                // logged-in users.
                TrackerEntity entity = TrackerUtils.createEntity(getContext(), "app://community.example");
                entity.areaId = "3";
                TrackerUtils.track(getContext(), entity);

                EventTracker.onEvent(v.getContext(), "bbs_all_fragment_posted");

                Intent intent = new Intent(v.getContext(), PublishActivity.class);
                // An empty prefectureId matches the all-partition list this fragment loads.
                intent.putExtra("prefectureId", "");
                intent.putExtra("fromPage", "ClassifyFragment");
                v.getContext().startActivity(intent);
            }
        });

        adapter = new ClassifyAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setListener(new ClassifyAdapter.ActionListener() {
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_issue_favorite;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (!dataLoaded)
            refreshAll();
    }

    /**
     * 刷新所有
     */
    private void refreshAll() {
        loadPosts(true, 1 + "");//帖子列表
        loadEssencePreview("1");//加载精华
        loadMessageCount();
    }

    /**
     * 创建刷新监听
     */
    private OnRefreshListener createRefreshListener() {

        return new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(true);
                }
                if (refreshLayout1.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                loadPosts(true, "1");
                loadEssencePreview("1");
                loadMessageCount();
                reportReadState();
            }
        };
    }


    private OnLoadmoreListener createLoadMoreListener() {
        return new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshLayout1) {
                if (noMoreData) return;
                // Example: currentPage "3" and totalPage "3" give 4, which is past the last page,
                // so no request is made. An empty totalPage always requests the next page.
                // currentPage must parse as an integer.
                int i = Integer.parseInt(currentPage) + 1;

                if (TextUtils.isEmpty(totalPage)) {
                    loadPosts(false, "" + i);
                } else if (i <= Integer.parseInt(totalPage)) {
                    loadPosts(false, "" + i);
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadmore();
                        refreshLayout.setEnableLoadmore(false);
                    }
                }
            }
        };
    }

    @Override
    protected void onUserVisible() {
        // Only the fragment created with orderMode "1" reports this event.
        if (!TextUtils.isEmpty(orderMode) && "1".equals(orderMode))
            EventTracker.onEvent(getContext(), "home_bbs_hot");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            orderMode = bundle.getString("orderMode");
        }
        // Registered in onCreate and unregistered in onDestroy, so events also arrive while the
        // view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread, so views can be touched directly. Each message is
     * checked separately, and the early returns below also skip every later check.
     */
    public void onEventMainThread(MessageEvent messageEvent) {
        if (messageEvent == null || TextUtils.isEmpty(messageEvent.getMessage())) return;

        if (messageEvent.getMessage().equals("REFRESH")) {//回到顶部，并在显示在顶部的时候刷新
            if (listView != null) {
                listView.smoothScrollToPosition(0);
            }
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }


        if (messageEvent.getMessage().equals("onResume")) {
        }


        if (messageEvent.getMessage().equals("sendPost")) { //刷新帖子列表
            loadPosts(true, 1 + "");
        }

        // Reloads only when nothing is listed, so a filled list is not reset.
        if (messageEvent.getMessage().equals("TO_REFRESH_EMPTY_BBS")) {
            if (adapter.getCount() == 0) {
                loadPosts(true, 1 + "");
            }
        }

        // Adapter updates are skipped until at least one page of posts has arrived.
        if ("OtherUserActivity".equals(messageEvent.getSource())) {//其他人页面关注或取消关注
            String state = messageEvent.getMessage();
            String accountId = messageEvent.getTargetId();

            //没有帖子，则不需要执行下面的代码
            if (posts == null || posts.size() == 0) return;
            adapter.updateAttentionByAccount(accountId, state);
        }


        if ("praise".equals(messageEvent.getSource())) {//点赞或取消点赞

            String state = messageEvent.getMessage();
            String articleId = messageEvent.getTargetId();

            if (posts == null || posts.size() == 0) return;
            // Mapping: an empty state or "1" gives "2", and any other non-empty value gives "1".
            String praiseState = "2";

            if (!TextUtils.isEmpty(state)) {
                praiseState = "1";
                if (state.equals("1")) {
                    praiseState = "2";
                }
            }

            adapter.updateThumbUp(articleId, praiseState);

        }

    }

    /**
     * Same header handling as loadMessageCount. No count or "0" removes the banner, otherwise it
     * is shown once with the count.
     */
    public void onEventMainThread(BbsCountEvent messageEvent) {
        BBS bbs = messageEvent.getBbs();
        if (bbs != null) {
            if (TextUtils.isEmpty(bbs.countNum) || TextUtils.equals("0", bbs.countNum)) {
                listView.removeHeaderView(messageTipView);
            } else {
                // Removing before adding keeps at most one copy of the header, since each
                // addHeaderView call adds another.
                listView.removeHeaderView(messageTipView);
                listView.addHeaderView(messageTipView);
                messageNumText.setText(String.format("%s条新消息", bbs.countNum));
            }
            ImageLoader.loadImage(bbs.userAvatar, avatarImage, R.drawable.imgbg_defalut);
        } else {
            listView.removeHeaderView(messageTipView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClassifyFragment");
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("ClassifyFragment");
        EventTracker.onEvent(getContext(), "bbs_tab_onclickall");

        TrackerEntity entity = TrackerUtils.createEntity(getContext(), "app://community.example");
        entity.areaId = "3";
        TrackerUtils.track(getContext(), entity);
    }

    /**
     * 加载消息数量
     */
    private void loadMessageCount() {
        // Uses AppConfig.UserSession.accountId, while the post requests use UserManager's account
        // id.
        HttpApi.queryUnreadSum(getContext(), AppConfig.UserSession.accountId, new ResponseCallback<BBS>() {

            @Override
            public void onSucceed(Context context, BBS result) {
                if (result != null) {
                    if (TextUtils.isEmpty(result.countNum) || TextUtils.equals("0", result.countNum)) {
                        listView.removeHeaderView(messageTipView);
                    } else {
                        listView.removeHeaderView(messageTipView);
                        listView.addHeaderView(messageTipView);
                        messageNumText.setText(String.format("%s条新消息", result.countNum));
                    }
                    ImageLoader.loadImage(result.userAvatar, avatarImage, R.drawable.imgbg_defalut);
                } else {
                    listView.removeHeaderView(messageTipView);
                }
            }

            @Override
            public void onError(Context context, String errorMessage) {
                // Any failure hides the banner instead of leaving a stale count.
                listView.removeHeaderView(messageTipView);
            }

            @Override
            public void onFinished(Context context) {
            }
        });
    }

    /**
     * 上报点赞操作  state： 1- 是 点赞，2- 否（取消点赞）
     */
    private void reportReadState() {
        if (adapter.getArticlePostId() == null) return;
        Map<String, String> map = new HashMap<>();//点赞
        map.put("state", adapter.getState());
        map.put("articleId", adapter.getArticlePostId());
        map.put("accountId", AppConfig.UserSession.accountId);


        HttpApi.queryArticlePraise(getContext(), map, new ResponseCallback<BBS>() {
            @Override
            public void onSucceed(Context context, BBS result) {
            }

            @Override
            public void onError(Context context, String errorMessage) {
                ToastUtils.show(errorMessage);
            }

            @Override
            public void onFinished(Context context) {
            }

        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Read after super, so it reflects the value just set.
        if (this.getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onUserVisible();
        } else {
            this.isVisibleToUser = false;
        }

    }


}
