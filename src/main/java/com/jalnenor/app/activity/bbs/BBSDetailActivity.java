/*
 * Shows one community post with its paged comments. It builds the post header (author, follow
 * button, text, images, related products and an embedded web page) above a ListView of comments,
 * plus a bottom bar for commenting, praising and sharing. onCreate reads intent extras, builds the
 * views and the header, then calls loadDetail for page 1. The first successful response fills the
 * header fields and shareUrl; later responses replace or extend the comment list. Paging lives in
 * the string fields currentPage, totalPage, previousPage and pendingPage, which load-more,
 * pull-to-refresh, the "earlier" header link and the jump to a target comment share. Praise,
 * collect, follow, report and comment check login first, call HttpApi, and update fields and icons
 * from the reply, except praise, which updates the screen before sending.
 */
package com.jalnenor.app.activity.bbs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.adapter.BBSPlanAdapter;
import com.jalnenor.app.adapter.CommentAdapter;
import com.jalnenor.app.adapter.PopTouSuAdapter;
import com.jalnenor.app.entity.Analysts;
import com.jalnenor.app.entity.BBS;
import com.jalnenor.app.entity.BBSDetailCommentEntity;
import com.jalnenor.app.entity.BBSItemDetailBean;
import com.jalnenor.app.entity.BBSItemDetailResult;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.https.UrlConfig;
import com.jalnenor.app.push.PushRouter;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.NumberUtils;
import com.jalnenor.app.util.PopupMenuHelper;
import com.jalnenor.app.util.TimeUtil;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.util.ActivityResultHandler;
import com.jalnenor.app.util.EventTracker;
import com.jalnenor.app.util.MessageEvent;
import com.jalnenor.app.views.WarnAlert;
import com.jalnenor.app.views.gridimage.NineGridAdapter;
import com.jalnenor.app.views.gridimage.NineGridImageView;
import com.jalnenor.app.widget.ContainsEmojiEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BBSDetailActivity extends BaseActivity {
    @BindView(R.id.tv_praise_num)
    TextView mPraiseNum;//点赞数
    @BindView(R.id.tv_reply_commit)
    TextView mTvReplyCommit;
    @BindView(R.id.et_reply_input)
    ContainsEmojiEditText mEtReplyInput;
    @BindView(R.id.ly_reply)
    LinearLayout mLyReply;
    @BindView(R.id.line_bbs_break)
    LinearLayout line_bbs_break;
    @BindView(R.id.title)
    TextView mTitle;//标题
    @BindView(R.id.more)
    ImageView mMore;//更多
    private LinearLayout titleTopLayout;
    private List<BBSDetailCommentEntity> comments;

    private TextView topCommentCountText;
    @BindView(R.id.collection)
    ImageView mCollection;//收藏
    @BindView(R.id.bbsManCenter)
    ImageView mBbsManCenter;//返回上一页
    @BindView(R.id.bbs_list_view)
    ListView mListView;
    @BindView(R.id.detail_listview)
    SmartRefreshLayout mDetailListview;
    @BindView(R.id.ly_loading_container)
    LinearLayout mLyLoadingContainer;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.btn_praise)
    ImageView articlePraiseBtn;//点赞按钮

    private View headerView;
    private View footerView;

    /**
     * Post id from the "articlePostId" extra; every request in this class sends it, and it stays
     * "" when the extra is missing.
     */
    private String articleId = "";
    private String authorAccountId = "";
    /**
     * Page numbers are kept as strings and parsed with Integer.parseInt where compared;
     * currentPage is the newest page loaded, previousPage the oldest page shown, totalPage the
     * server's page count.
     */
    private String currentPage = "1";
    private String previousPage = "1";
    private String totalPage = "1";
    /**
     * "1" shows the collected icon; toggleCollection writes "1" or "2". While it is empty, tapping
     * the collect icon sends nothing.
     */
    private String collectionState = "";
    /**
     * "1" means praised (like icon), "2" not praised; stays null until a response carries
     * isPraise, and the praise button does nothing to it while it is empty.
     */
    private String praiseState;
    /**
     * "1" styles the follow button as followed; any other value styles it as not followed. The
     * follow button ignores taps while this is empty.
     */
    private String attentionState;
    /**
     * Style value handed to every showLoading, showNoNetwork and showLoadError call from the base
     * activity.
     */
    private int loadingStyle = 1;
    /**
     * Set when a comment request starts and cleared in onFinished; the load-more listener skips
     * while it is true, so only one next-page request runs at a time.
     */
    private boolean isLoading;
    /**
     * Window attributes cached in initViews; showMoreMenu changes their alpha to 0.6 to dim the
     * page behind popups and back to 1 when they close.
     */
    private WindowManager.LayoutParams windowParams = null;

    /**
     * Praise count as displayed, possibly scaled to units of 10000; praiseCount keeps the raw
     * count that the praise button increments.
     */
    private String praiseNumberText = "0";

    private String commentOrder = "1";

    private BBSPlanAdapter planAdapter;
    /**
     * Page number to request on the next loadDetail call. It is set from the server's replySize
     * during a jump to a target comment and consumed (reset to "") by that next call.
     */
    private String pendingPage = "";
    /**
     * Comment id from the intent to scroll to. It is sent to the server only on the first request
     * and cleared once the comment is found in a loaded page.
     */
    private String targetCommentId = "";
    /**
     * True only until the first response arrives; while true, loadDetail sends targetCommentId so
     * the server can report which page holds it.
     */
    private boolean hasTargetComment = false;
    Dialog replyDialog;

    /**
     * Comment being answered; null means a plain comment on the post. submitComment sends "2" with
     * this target's replyId when set, else "1".
     */
    private BBSDetailCommentEntity replyTarget;
    private String reportUrl;
    private String userAvatar;
    private String createTime;
    private String nickname;
    private TextView attentionBtn;
    private TextView lookAgoView;
    /**
     * Built on the first successful load and used as a flag: while it is empty, a response also
     * fills the header and loads the web page; once set, later responses skip that block.
     */
    private String shareUrl;
    /**
     * Raw praise count as a string; the praise button parses it, adds or subtracts one, and writes
     * the result back.
     */
    private String praiseCount;
    private String articleTitle;
    private String articleContent;
    private Dialog shareDialog;
    private View detailTitleView;
    private TextView commentCountText;
    private ImageView singleImage;
    private NineGridImageView multiImageView;
    private TextView contentText;
    private View planTitleView;
    private CommentAdapter commentAdapter;
    private WebView webView;

    /**
     * 回车键事件
     */
    private View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        // Consumes only the key-down of Enter, so the single-line reply box never receives a
        // newline; every other key, and Enter's key-up, goes to the default handling.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        }
    };

    /**
     * Every button except praise is guarded by ClickUtils.isFastClick, so a quick second tap is
     * ignored.
     */
    @OnClick({R.id.text_other_bbs, R.id.text_send_bbs_rule, R.id.tv_reply_commit, R.id.btn_praise, R.id.iv_share, R.id.bbsManCenter, R.id.collection, R.id.more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_other_bbs://其他社区
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.text_send_bbs_rule://发帖规则
                if (!ClickUtils.isFastClick()) {
                    AppUtils.openUrl(this, UrlConfig.postingRulesUrl);
                }
                break;
            case R.id.tv_reply_commit:
                if (!ClickUtils.isFastClick()) {
                    submitComment();
                }
                break;
            case R.id.btn_praise://点赞
                // Praising needs an accountId; without one the login screen opens and nothing else
                // happens.
                if (TextUtils.isEmpty(AppConfig.UserInfo.accountId)) {
                    Intent intent = new Intent(this, LoginPhoneActivity.class);
                    startActivity(intent);
                } else {
                    // Flips "1" and "2", swaps the icon at once and posts an EventBus MessageEvent
                    // tagged "praise" with the post id, all before the server is asked.
                    if (!TextUtils.isEmpty(praiseState)) {
                        praiseState = praiseState.equals("1") ? "2" : "1";
                        articlePraiseBtn.setImageResource(praiseState.equals("1") ? R.drawable.like : R.drawable.un_like);
                        EventBus.getDefault().post(new MessageEvent(praiseState.equals("1") ? "2" : "1", "praise", articleId));
                    }
                    // Adjusts the shown count locally: praiseCount "41" with the new state "1"
                    // becomes 42; with "2" it becomes 40. The new value is stored back into
                    // praiseCount so repeated taps keep counting from it.
                    if (!TextUtils.isEmpty(praiseState) && !TextUtils.isEmpty(praiseCount)) {
                        int count = Integer.parseInt(praiseCount);
                        if (praiseState.equals("1")) {
                            count++;
                        } else {
                            count--;
                        }
                        final String temp = String.valueOf(count);
                        praiseCount = temp;
                        // Integer division is at least 1 only from 10000 up. For example, 9999
                        // praised once gives 10000, divide yields 1 and "%.2f" prints "1.00", so
                        // the view shows "1.00万"; 9998 stays "9998".
                        if (count / 10000 >= 1) {//判断点赞数大于一万，显示`万`
                            final String divided = NumberUtils.divide(temp, "10000").toString();
                            String s = String.format("%.2f", Float.valueOf(divided));
                            this.mPraiseNum.setText(s + "万");
                        } else {
                            this.mPraiseNum.setText(temp);
                        }
                        // Sends the already flipped praiseState; on failure submitPraise only
                        // shows a toast and leaves the icon and count as changed here.
                        submitPraise();
                    }
                }
                break;
            case R.id.iv_share://分享
                if (!ClickUtils.isFastClick()) {
                    shareArticle();
                }
                break;
            case R.id.bbsManCenter://关闭键
                if (!ClickUtils.isFastClick()) {
                    // Hides the soft keyboard and clears the reply box before the activity closes.
                    resetReplyInput();
                    finish();
                }
                break;
            case R.id.collection://收藏
                if (!ClickUtils.isFastClick()) {
                    // Re-registers the collect icon's click listener and hides the icon for the
                    // author's own post; the add/remove request itself runs from that listener.
                    setupCollectionClick();
                }
                break;
            case R.id.more://更多
                if (!ClickUtils.isFastClick()) {
                    showMoreMenu();
                }
                break;
        }
    }

    /**
     * One listener for the four share targets in the share dialog; each id maps to a SHARE_MEDIA
     * value and the current title, content and shareUrl.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_wx:
                    shareToPlatform(SHARE_MEDIA.WEIXIN, articleTitle, articleContent, shareUrl);
                    break;
                case R.id.text_wxq:
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, articleTitle, articleContent, shareUrl);
                    break;
                case R.id.text_qq:
                    shareToPlatform(SHARE_MEDIA.QQ, articleTitle, articleContent, shareUrl);
                    break;
                case R.id.text_kongjian:
                    shareToPlatform(SHARE_MEDIA.QZONE, articleTitle, articleContent, shareUrl);
                    break;
            }
            // Runs for any click, so the dialog closes even when the id matched no platform.
            shareDialog.dismiss();

        }
    };


    /**
     * 分享到指定平台
     */

    public void shareToPlatform(SHARE_MEDIA snsPlatform, String title, String text, String url) {
        // Shares through the Umeng ShareAction builder. Title and text pass through
        // AppUtils.stripHtml because the post content holds HTML. The callback only shows a toast
        // for success, error or cancel.
        UMShareListener shareListener = new UMShareListener() {
            /**
             * @descrption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.show("分享成功啦");
            }

            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.show("分享失败啦");
            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.show("分享取消啦");
            }
        };

        // The share thumbnail is always the bundled share_img drawable, not an image from the
        // post.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_img);
        UMImage image = new UMImage(this, bitmap);
        SHARE_MEDIA[] shareMedias = {
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE};

        new ShareAction(this).setPlatform(snsPlatform)
                .withText(AppUtils.stripHtml(text))
                .withTitle(AppUtils.stripHtml(title))
                .withTargetUrl(url)
                .withMedia(image)
                .setCallback(shareListener)
                .share();
    }


    @Override
    protected void setStatusBar() {
        // Hook from BaseActivity that paints the status bar with the same drawable as the title
        // bar.
        StatusBarUtils.setStatusBarDrawable(this, this.getResources().getDrawable(R.drawable.shape_bbs_title));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calls super first, then hands every result to ActivityResultHandler.handleResult with
        // this activity.
        ActivityResultHandler.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_detail_layout);
        ButterKnife.bind(this);
        // Every extra is optional, and any exception while reading them is swallowed, so the page
        // still opens with the defaults.
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("articlePostId")) {
                articleId = intent.getStringExtra("articlePostId");
            }
            if (intent.hasExtra("isCollection")) {
                collectionState = intent.getStringExtra("isCollection");
            }
            if (intent.hasExtra("accountId")) {
                authorAccountId = intent.getStringExtra("accountId");
            }
            // A non-empty commentId turns on the jump-to-comment path in loadDetail; an empty one
            // leaves hasTargetComment false.
            if (intent.hasExtra("commentId")) {
                targetCommentId = intent.getStringExtra("commentId");
                if (!TextUtils.isEmpty(targetCommentId)) {
                    hasTargetComment = true;
                }
            }
            // Opening with replyId prepares a reply target, so once the first load finishes
            // loadDetail focuses the input with the hint "回复" plus the nickname.
            if (intent.hasExtra("replyId")) {
                String replyId = intent.getStringExtra("replyId");
                String replyNickName = intent.getStringExtra("replyNickName");
                replyTarget = new BBSDetailCommentEntity();
                replyTarget.replyId = replyId;
                replyTarget.replyNickName = replyNickName;
            }
        } catch (Exception e) {
        }

        // Order matters: initViews creates commentAdapter and binds the list, initHeaderView
        // creates the header views, and loadDetail writes into both.
        initViews();
        initHeaderView();
        showLoading(R.id.loading_lin, loadingStyle);
        currentPage = "1";
        loadDetail(true);
        // Reports push feedback only when both ids exist and are non-empty; any exception is
        // swallowed so the page still works.
        try {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("extra_task_id") && intent.hasExtra("extra_message_id")) {
                String taskId = intent.getStringExtra("extra_task_id");
                String messageId = intent.getStringExtra("extra_message_id");
                if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId)) {
                    PushRouter.getInstance().reportFeedback(this, taskId, messageId);
                }
            }
        } catch (Exception e) {
        }
    }

    public void initViews() {
        titleTopLayout = (LinearLayout) findViewById(R.id.detail_title_top);
        topCommentCountText = (TextView) findViewById(R.id.tv_detail_num_top);
        // Keeps the live attributes object, so the alpha changes in showMoreMenu go through
        // getWindow().setAttributes.
        windowParams = getWindow().getAttributes();

        mBbsManCenter.setVisibility(View.VISIBLE);
        mBbsManCenter.setImageBitmap(((BitmapDrawable) this.getResources().getDrawable(R.drawable.title_back)).getBitmap());
        mTitle.setText("内容详情");
        mCollection.setVisibility(View.VISIBLE);
        mMore.setVisibility(View.VISIBLE);

        commentAdapter = new CommentAdapter(this);
        mListView.setAdapter(commentAdapter);
        // The adapter calls createLoadMoreListener's onLoadMore when the list needs another page.
        commentAdapter.setListView(mListView, createLoadMoreListener());
        setupCommentReply();
        setupKeyboardListener();
        // Registers the collect click handler once at start, so the icon works before the first
        // response arrives.
        setupCollectionClick();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When the first visible item is past position 0 (the header has scrolled away), a
                // copy of the title row with the comment count is shown at the top on white; back
                // at the top it is hidden again.
                if (firstVisibleItem > 0) {
                    titleTopLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    titleTopLayout.setVisibility(View.VISIBLE);
                } else {
                    titleTopLayout.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                    titleTopLayout.setVisibility(View.GONE);
                }
            }
        });
        mEtReplyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Send text turns blue while the box holds any text and grey when it is empty;
                // this is only colour, and sendReply still checks for empty input.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    mTvReplyCommit.setTextColor(Color.parseColor("#356BFE"));
                } else {
                    mTvReplyCommit.setTextColor(Color.parseColor("#B2B2B2"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A tap requests focus so the focus listener runs and shows the keyboard.
        mEtReplyInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtReplyInput.requestFocus();
            }
        });

        mEtReplyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, forces the soft keyboard open, sets the hint from replyTarget ("回复"
                // plus nickname, plain "回复" for an empty nickname, or the default prompt when
                // there is no target) and switches the bottom bar to reply mode. Losing focus only
                // hides the keyboard.
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEtReplyInput, InputMethodManager.SHOW_FORCED);

                    if (replyTarget != null && replyTarget.replyNickName != null) {
                        if (replyTarget.replyNickName.isEmpty()) {
                            mEtReplyInput.setHint("回复");
                        } else {
                            mEtReplyInput.setHint("回复" + replyTarget.replyNickName);
                        }
                    } else {
                        mEtReplyInput.setHint("我来说两句…");
                    }
                    mTvReplyCommit.setVisibility(View.VISIBLE);
                    articlePraiseBtn.setVisibility(View.GONE);//点赞
                    mPraiseNum.setVisibility(View.GONE);//点赞数
                    iv_share.setVisibility(View.GONE);
                } else {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(mEtReplyInput.getWindowToken(), 0);
                }
            }
        });
        // Set after the other input listeners, which it does not replace.
        mEtReplyInput.setOnKeyListener(enterKeyListener);
        commentAdapter.setActionCallback(new CommentAdapter.CommentActionCallback() {

        });
        // The refresh spinner is closed at once, before the request, so the request shows no
        // indicator. The page is reset to 1 and the "earlier" link hidden, because a fresh first
        // page has nothing above it.
        mDetailListview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (null != mDetailListview) {
                    mDetailListview.finishRefresh();
                    currentPage = "1";
                    lookAgoView.setVisibility(View.GONE);
                    loadDetail(true);
                }
            }
        });
    }

    /**
     * from is "1" for a comment on the post and "2" for a reply; the replyId is sent only for "2"
     * with a non-null target, otherwise "". The text is trimmed, so input of only spaces counts as
     * empty.
     */
    private void sendReply(String from, BBSDetailCommentEntity targetComment) {
        String comment = mEtReplyInput.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show("请输入内容");
        } else {
            String articleIdValue = articleId;
            String replyId = "";
            if (TextUtils.equals("2", from) && targetComment != null) {
                replyId = targetComment.replyId;
            }

            HttpApi.submitPostReplyPraise(this, comment, AppConfig.UserInfo.accountId, articleIdValue, from, replyId, new ResponseCallback() {//评论
                public void handleResult(Context context, JSONObject result) {
                    // replyDialog is dismissed and cleared on success and again in onFinished, so
                    // a dialog stored in this field does not outlive the request.
                    if (replyDialog != null) {
                        replyDialog.dismiss();
                        replyDialog = null;
                    }
                    ToastUtils.show("发送成功");
                    // After posting, the list reloads from page 1 and the "earlier" link is
                    // hidden, so the new comment appears with the first page; the input is then
                    // cleared and reply mode left.
                    currentPage = "1";
                    lookAgoView.setVisibility(View.GONE);
                    loadDetail(true);
                    resetReplyInput();
                }

                @Override
                public void onError(Context context, String error) {
                    // The server's error text is shown; the input keeps its text so the user can
                    // send again.
                    ToastUtils.show("" + error);
                }

                @Override
                public void onFinished(Context context) {
                    if (replyDialog != null) {
                        replyDialog.dismiss();
                        replyDialog = null;
                    }
                }

                @Override
                public void onSucceed(Context context, Object result) {
                    handleResult(context, (JSONObject) result);
                }
            });

        }
    }

    public void initHeaderView() {
        // Header and footer are inflated with no parent; the header becomes ListView item 0, and
        // the footer is added only while a next page loads.
        headerView = LayoutInflater.from(this).inflate(R.layout.bbsdetail_header_layout, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.bbsdetail_footer_layout, null);
        ImageView imageView = (ImageView) footerView.findViewById(R.id.image);
        // Glide loads the footer's loading image.
        Glide.with(this).load(R.drawable.ic_foot_loading).into(imageView);
        if (headerView != null) {
            planTitleView = headerView.findViewById(R.id.plan_title);
            detailTitleView = headerView.findViewById(R.id.detail_title);
            commentCountText = headerView.findViewById(R.id.tv_detail_num);
            contentText = headerView.findViewById(R.id.tv_content);
            singleImage = headerView.findViewById(R.id.sigle_img);
            multiImageView = headerView.findViewById(R.id.ly_multi_img);
            lookAgoView = headerView.findViewById(R.id.look_ago_arrow_tv);
            // The "earlier" link loads the page before previousPage. With previousPage "3", one
            // tap loads page 2 and a second tap page 1; the tap after that finds 1, which is not
            // above 1, and hides the link.
            lookAgoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        if (!TextUtils.isEmpty(previousPage)) {
                            try {
                                int page = Integer.parseInt(previousPage);
                                if (page > 1) {
                                    loadPreviousPage();
                                } else {
                                    lookAgoView.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            lookAgoView.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Needs headerView set, since the RecyclerView lives inside the header.
            initPlanList();
            TextView jubaoBtn = headerView.findViewById(R.id.jubaoBtn);//举报
            jubaoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            attentionBtn = headerView.findViewById(R.id.attention);
            //设置关注逻辑
            attentionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the request and the posted MessageEvent compute their state from
                    // attentionState before it changes, so they carry the same target value: "2"
                    // when currently followed, else "1". The event is posted only when a token is
                    // set.
                    if (!TextUtils.isEmpty(attentionState)) {
                        changeAttention(attentionState.equals("1") ? "2" : "1");
                        if (!TextUtils.isEmpty(AppConfig.UserInfo.token))
                            EventBus.getDefault().post(new MessageEvent(attentionState.equals("1") ? "2" : "1", "OtherUserActivity", authorAccountId));
                    }
                }
            });
            // Authors cannot follow themselves; the button is hidden when the post's account
            // matches the signed-in one. bindHeaderInfo repeats this check after the first load.
            if (!TextUtils.isEmpty(authorAccountId) && !TextUtils.isEmpty(AppConfig.UserInfo.accountId)) {
                if (authorAccountId.equals(AppConfig.UserInfo.accountId)) {
                    attentionBtn.setVisibility(View.GONE);
                }
            }
            // Added after the adapter was set in initViews; the header's ListView position 0 is
            // why loadDetail scrolls to comment i with setSelection(i + 1).
            mListView.addHeaderView(headerView);
            webView = (WebView) headerView.findViewById(R.id.web);
            // setMixedContentMode exists from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= 21) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            WebSettings webSettings = webView.getSettings();
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // The web page is shareUrl, loaded by loadWebPage on the first successful response.
            webSettings.setJavaScriptEnabled(true);
            // 设置编码格式
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            //设置开启缓存模式
            webSettings.setAppCacheEnabled(true);
            //设置DOM缓存
            webSettings.setDomStorageEnabled(true);
            //设置显示缩放按钮
            webSettings.setBuiltInZoomControls(false);
            //设置保存表单
            webSettings.setSaveFormData(true);
            //设置允许加载文件
            webSettings.setAllowFileAccess(true);
            //设置是否支持缩放
            webSettings.setSupportZoom(false);
        }
    }

    /**
     * Related products appear in a horizontal RecyclerView inside the header; loadDetail fills it
     * through planAdapter.setItems.
     */
    private void initPlanList() {
        final RecyclerView recyclerView = headerView.findViewById(R.id.plan_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        planAdapter = new BBSPlanAdapter(this, new BBSPlanAdapter.PlanCallback() {
            @Override
            public void onHeightMeasured(int height) {
                // The adapter reports the height it measured, and the RecyclerView is resized to
                // it.
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                params.height = height;
                recyclerView.setLayoutParams(params);
            }

            @Override
            public void onItemClick(int position, BBSItemDetailBean item) {
                // Products without an id or name are ignored; otherwise the loan detail screen
                // opens and a tracker entity with areaId "2", index "3" and the product id as
                // pageId is saved.
                if (!TextUtils.isEmpty(item.productId) && !TextUtils.isEmpty(item.productName)) {
                    LoanDetailActivity.start(BBSDetailActivity.this, item.productId, 0, item.productName, item.productImg, item.productUrl, "");
                    //点击产品
                    TrackerEntity tracker = TrackerUtils.createEntity(BBSDetailActivity.this, "xulu://shequ.guanjia.com");
                    tracker.areaId = "2";
                    tracker.index = "3";
                    tracker.pageId = item.productId;
                    TrackerUtils.saveEntity(BBSDetailActivity.this, tracker);
                }
            }
        });
        recyclerView.setAdapter(planAdapter);
    }

    /**
     * A tap on a comment makes it the reply target. The input is cleared of focus and then focused
     * again so the focus listener runs even when the box already had focus, showing the keyboard
     * and switching the bottom bar.
     */
    private void setupCommentReply() {
        commentAdapter.setCommentClickListener(new CommentAdapter.CommentClickListener() {
            @Override
            public void onCommentClick(BBSDetailCommentEntity item) {
                if (item != null) {
                    replyTarget = item;
                    mEtReplyInput.clearFocus();
                    mEtReplyInput.requestFocus();
                    if (replyTarget != null && replyTarget.replyNickName != null) {
                        if (replyTarget.replyNickName.isEmpty()) {
                            mEtReplyInput.setHint("回复");
                        } else {
                            mEtReplyInput.setHint("回复" + replyTarget.replyNickName);
                        }
                    } else {
                        mEtReplyInput.setHint("我来说两句…");
                    }
                }
            }
        });
    }

    private void setupKeyboardListener() {
        // Keyboard open or close is guessed from layout size: a change of more than a third of the
        // screen height. On a 1920-pixel screen the threshold is 640.
        final int itemHeight = ClickUtils.getScreenHeight(this) / 3;
        mLyLoadingContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Bottom moving up by more than the threshold (1800 to 1000 is a drop of 800
                // against 640) counts as the keyboard opening: reply mode. The zero checks skip
                // the first layout pass, where old values are 0.
                if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > itemHeight) {
                    mEtReplyInput.requestFocus();
                    mTvReplyCommit.setVisibility(View.VISIBLE);
                    //隐藏点赞、分享图标与点赞数
                    if (articlePraiseBtn.isShown()) {
                        articlePraiseBtn.setVisibility(View.GONE);
                        mPraiseNum.setVisibility(View.GONE);
                        iv_share.setVisibility(View.GONE);
                    }

                } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > itemHeight) {
                    // Bottom moving down by more than the threshold counts as the keyboard
                    // closing; if reply mode is showing, the praise and share icons return and
                    // resetReplyInput clears the text and the reply target.
                    if (mTvReplyCommit.isShown()) {
                        mEtReplyInput.setVisibility(View.VISIBLE);
                        mTvReplyCommit.setVisibility(View.GONE);
                        articlePraiseBtn.setVisibility(View.VISIBLE);
                        mPraiseNum.setVisibility(View.VISIBLE);
                        iv_share.setVisibility(View.VISIBLE);
                        resetReplyInput();
                    }

                }
            }
        });
    }

    /**
     * Runs only from the first successful load, once the header fields are stored. It styles the
     * follow button, sets the collect icon and hides both for the author's own post, then fills
     * avatar, nickname and time when present.
     */
    private void bindHeaderInfo() {
        // "1" styles the button as followed (grey); anything else, including null, as not
        // followed.
        if (!TextUtils.isEmpty(attentionState) && TextUtils.equals("1", attentionState)) {
            attentionBtn.setText(getResources().getString(R.string.followed));
            attentionBtn.setTextColor(getResources().getColor(R.color.color_d8d8d8));
            attentionBtn.setBackground(getResources().getDrawable(R.drawable.shape_rectcorner_color_grey_1px));
        } else {
            attentionBtn.setText(getResources().getString(R.string.concern));
            attentionBtn.setTextColor(getResources().getColor(R.color.color_FF8200));
            attentionBtn.setBackground(getResources().getDrawable(R.drawable.shape_rectcorner_color_356bfe_1px));
        }
        if (!TextUtils.isEmpty(authorAccountId) && !TextUtils.isEmpty(AppConfig.UserInfo.accountId)) {
            if (authorAccountId.equals(AppConfig.UserInfo.accountId)) {
                attentionBtn.setVisibility(View.GONE);
            }
        }

        // Only "1" shows the selected collect icon; empty or any other value shows the plain one.
        if (!TextUtils.isEmpty(collectionState)) {
            if (TextUtils.equals("1", collectionState)) {
                mCollection.setImageBitmap(((BitmapDrawable) this.getResources().getDrawable(R.drawable.collection_selected)).getBitmap());
            } else {
                mCollection.setImageBitmap(((BitmapDrawable) this.getResources().getDrawable(R.drawable.collection_icon)).getBitmap());
            }
        } else {
            mCollection.setImageBitmap(((BitmapDrawable) this.getResources().getDrawable(R.drawable.collection_icon)).getBitmap());
        }

        if (!TextUtils.isEmpty(authorAccountId) && !TextUtils.isEmpty(AppConfig.UserInfo.accountId) && TextUtils.equals(authorAccountId, AppConfig.UserInfo.accountId)) {
            mCollection.setVisibility(View.GONE);
        }

        CircleImageView headIcon = (CircleImageView) headerView.findViewById(R.id.headIcon);
        if (!TextUtils.isEmpty(userAvatar)) {
            ImageLoader.load(userAvatar, headIcon, R.drawable.itembg_defalut);
        }
        // The click listener is attached even with no avatar URL, so the author's page can still
        // be opened.
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    if (!TextUtils.isEmpty(authorAccountId)) {
                        // Another author opens OtherUserActivity with user 1 and their accountId;
                        // one's own post opens it with user 2 and no accountId. Nothing happens
                        // when authorAccountId is empty.
                        if (!authorAccountId.equals(UserManager.getInstance().getAccountId())) {
                            Intent intent = new Intent(v.getContext(), OtherUserActivity.class);
                            intent.putExtra("user", 1);
                            intent.putExtra("accountId", authorAccountId);
                            v.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(v.getContext(), OtherUserActivity.class);
                            intent.putExtra("user", 2);
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(nickname)) {
            TextView nickNameText = (TextView) headerView.findViewById(R.id.nickName);
            nickNameText.setText(nickname);
        }
        if (!TextUtils.isEmpty(createTime)) {
            TextView timerText = (TextView) headerView.findViewById(R.id.headerTimer);
            TimeUtil.setTimeText(createTime, timerText, true);
        }
    }

    /**
     * isInitialLoad true requests page 1 (or pendingPage) and replaces the comments; false
     * requests currentPage + 1 and appends. The first successful response also fills the header;
     * see the shareUrl block below.
     */
    private void loadDetail(final boolean isInitialLoad) {
        // Offline, the base no-network view is shown with retryClickListener, and no request is
        // made.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNoNetwork(R.id.loading_lin, retryClickListener, loadingStyle);
            return;
        }
        String pageNumber = "1";
        // Next-page math: currentPage "2" with totalPage "5" requests "3"; currentPage "5" with
        // totalPage "5" returns without a request. A page that fails to parse also returns
        // quietly.
        if (!isInitialLoad && !TextUtils.isEmpty(currentPage)) {
            try {
                int page = Integer.parseInt(currentPage);
                if (!TextUtils.isEmpty(totalPage) && !TextUtils.equals("1", totalPage)) {
                    if (page >= Integer.parseInt(totalPage)) {
                        return;
                    }
                }
                pageNumber = page + 1 + "";
            } catch (Exception e) {
                return;
            }
        }

        // A pending page beats both cases above and moves currentPage and previousPage to it, so
        // later load-more and "earlier" taps page outward from there.
        if (!TextUtils.isEmpty(pendingPage)) {
            pageNumber = pendingPage;
            currentPage = pageNumber;
            previousPage = pageNumber;
            pendingPage = "";
        }
        isLoading = true;
        // The target comment id goes only to the first request; after that hasTargetComment is
        // false and "" is sent.
        String commentId = hasTargetComment ? targetCommentId : "";
        final String requestPage = pageNumber;
        HttpApi.queryPostDetail(this, articleId, pageNumber, "10", AppConfig.UserInfo.accountId, "", commentId, new ResponseCallback() {
            public void handleResult(Context context, BBSItemDetailResult result) {
                if ((result != null)) {//返回结果说明
                    // state "2" on page 1 replaces the whole screen with the line_bbs_break view
                    // and hides the list and reply bar; on other pages the same state is handled
                    // like a normal page.
                    if (!TextUtils.isEmpty(result.state) && result.state.equals("2") && requestPage.equals("1")) {
                        hideLoading();
                        line_bbs_break.setVisibility(View.VISIBLE);
                        mDetailListview.setVisibility(View.GONE);
                        mLyReply.setVisibility(View.GONE);
                        return;
                    }
                    // Paging is taken from the server's reply, not from the requested page.
                    totalPage = result.totalPage;
                    currentPage = result.currentPage;
                    // Kept only when non-empty.
                    if (result.list != null && result.list.size() > 0) {//设置评论list
                        comments = result.list;
                    }
                    // An empty isPraise leaves praiseState and the icon as they were.
                    if (!TextUtils.isEmpty(result.isPraise)) {//判断是否点赞
                        praiseState = result.isPraise;
                        articlePraiseBtn.setImageResource(result.isPraise.equals("1") ? R.drawable.like : R.drawable.un_like);
                    }
                    if (!TextUtils.isEmpty(result.thumbUpNumber)) {//点赞数
                        praiseNumberText = result.thumbUpNumber;
                        praiseCount = result.thumbUpNumber;
                        // Five or more digits are shown in units of 10000 with two decimals:
                        // "12345" gives 1.2345, formatted "1.23", shown as "1.23万". "9999" is
                        // shown as is; praiseCount always keeps the raw string.
                        if (result.thumbUpNumber.length() >= 5) {
                            double tempval = Double.parseDouble(result.thumbUpNumber);
                            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                            praiseNumberText = decimalFormat.format(tempval / 10000);
                            mPraiseNum.setText(praiseNumberText + "万");
                        } else {
                            mPraiseNum.setText(praiseNumberText);
                        }
                    } else {
                        // A missing count resets both the raw and the shown count to "0".
                        praiseCount = "0";
                        praiseNumberText = "0";
                        mPraiseNum.setText(praiseNumberText);
                    }
                    // The share link appends the post id and the current account id to the
                    // server's linkUrl. It is the same page the WebView loads, and it also marks
                    // the header as filled.
                    if (TextUtils.isEmpty(shareUrl)) {//分享链接
                        shareUrl = result.linkUrl + "?articleId=" + articleId + "&accountId=" + UserManager.getInstance().getAccountId();
                        //加载网页
                        loadWebPage(shareUrl);
                        collectionState = result.isEnshrine;
                        attentionState = result.isAttention;
                        userAvatar = result.userAvatar;
                        //日期时间
                        createTime = result.createTime;
                        nickname = result.nickname;
                        articleTitle = result.articlePostTitle;
                        articleContent = result.articlePostContent;
                        bindHeaderInfo();

                        // A reply target from the intent is applied only now, once the page has
                        // data; clearing focus and focusing again makes the focus listener open
                        // the keyboard.
                        if (replyTarget != null) {
                            mEtReplyInput.clearFocus();
                            mEtReplyInput.requestFocus();
                            if (!TextUtils.isEmpty(replyTarget.replyNickName)) {
                                mEtReplyInput.setHint("回复" + replyTarget.replyNickName);
                            } else {
                                mEtReplyInput.setHint("回复");
                            }
                        }

                    }
                    // Self-closing img tags are stripped from the HTML before it becomes rich
                    // text, since images are shown separately from articlePostImg.
                    String content = stripImages(result.articlePostContent);
                    ViewUtils.setRichText(contentText, Html.fromHtml(content));
                    if (!TextUtils.isEmpty(result.articlePostImg)) {
                        // articlePostImg holds comma-separated URLs: "a.jpg" gives one image,
                        // "a.jpg,b.jpg" gives two.
                        String[] tempImages = result.articlePostImg.contains(",") ? result.articlePostImg.split(",") : new String[]{result.articlePostImg};
                        final List<String> images = Arrays.asList(tempImages);
                        // Exactly one image uses the large single view; two or more use the
                        // nine-grid view.
                        if (images.size() == 1) {
                            singleImage.setVisibility(View.VISIBLE);
                            multiImageView.setVisibility(View.GONE);
                            Glide.with(BBSDetailActivity.this).load(images.get(0)).into(singleImage);
                            singleImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the full-screen viewer with all URLs, the start
                                    // position and the tapped view's screen position and size.
                                    Intent intent = new Intent(BBSDetailActivity.this, FullScreenDisplayActivity.class);
                                    Bundle bundle = new Bundle();
                                    ArrayList<String> data = new ArrayList<>();
                                    if (images != null && images.size() > 0) {
                                        data.addAll(images);
                                        bundle.putStringArrayList("image_urls", data);
                                        bundle.putInt("position", 0);
                                        intent.putExtras(bundle);

                                        int[] location = new int[2];
                                        v.getLocationOnScreen(location);
                                        intent.putExtra("locationX", location[0]);
                                        intent.putExtra("locationY", location[1]);
                                        intent.putExtra("width", v.getWidth());
                                        intent.putExtra("height", v.getHeight());

                                        v.getContext().startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            singleImage.setVisibility(View.GONE);
                            multiImageView.setVisibility(View.VISIBLE);
                            // A new grid adapter is set on every load that has images. Empty URLs
                            // show the default placeholder image.
                            multiImageView.setAdapter(new NineGridAdapter<String>() {
                                @Override
                                protected void displayImage(Context context, ImageView imageView, String s) {
                                    if (TextUtils.isEmpty(s)) {
                                        Glide.with(context)
                                                .load(R.drawable.imgbg_defalut)
                                                .centerCrop()
                                                .placeholder(R.drawable.imgbg_defalut)
                                                .error(R.drawable.imgbg_defalut)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .dontAnimate()
                                                .into(imageView);
                                    } else {
                                        Glide.with(context).load(s).centerCrop()
                                                .placeholder(R.drawable.imgbg_defalut)
                                                .error(R.drawable.imgbg_defalut)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .dontAnimate()
                                                .into(imageView);
                                    }

                                }

                                @Override
                                protected void onItemClick(View view, int position, List<String> imageList) {
                                    super.onItemClick(view, position, imageList);
                                    Intent intent = new Intent(view.getContext(), FullScreenDisplayActivity.class);
                                    Bundle bundle = new Bundle();
                                    ArrayList<String> data = new ArrayList<>();
                                    if (images != null && images.size() > 0) {
                                        data.addAll(images);
                                        bundle.putStringArrayList("image_urls", data);
                                        bundle.putInt("position", position);
                                        intent.putExtras(bundle);

                                        int[] location = new int[2];
                                        view.getLocationOnScreen(location);
                                        intent.putExtra("locationX", location[0]);
                                        intent.putExtra("locationY", location[1]);
                                        intent.putExtra("width", view.getWidth());
                                        intent.putExtra("height", view.getHeight());

                                        view.getContext().startActivity(intent);
                                    }
                                }
                            });
                            multiImageView.setImagesData(images);
                        }
                    }
                    // An empty or missing product list leaves earlier items in the adapter, and
                    // the section title then follows the adapter's count, not this response.
                    if (result.relatedProducts != null && result.relatedProducts.size() > 0) {
                        planAdapter.setItems(result.relatedProducts);
                    }
                    if (planAdapter.getItemCount() > 0) {
                        planTitleView.setVisibility(View.VISIBLE);
                    } else {
                        planTitleView.setVisibility(View.GONE);
                    }
                    //底部评论结果
                    if (isInitialLoad) {
                        // The initial load replaces the list. When the target comment is in this
                        // page, the list jumps to it: i + 1 skips the header row, so the third
                        // comment (i = 2) is selected at position 3. targetCommentId is then
                        // cleared so later reloads do not jump again.
                        commentAdapter.setComments((result.list));
                        //滑动到参照位置
                        if (!TextUtils.isEmpty(targetCommentId) && result.list != null) {
                            for (int i = 0; i < result.list.size(); i++) {
                                if (TextUtils.equals(targetCommentId, result.list.get(i).replyId)) {
                                    mListView.setSelection(i + 1);
                                    targetCommentId = "";
                                    break;
                                }
                            }
                        }
                    } else {
                        // Load-more pages are appended after the existing comments.
                        commentAdapter.appendComments((result.list));
                    }

                    // The comment count fills both the header title and the floating top title;
                    // with no count the header title row is hidden.
                    if (!TextUtils.isEmpty(result.numberComment)) {//评论人数统计
                        detailTitleView.setVisibility(View.VISIBLE);
                        commentCountText.setText("(" + result.numberComment + ")");
                        topCommentCountText.setText("(" + result.numberComment + ")");
                    } else {
                        detailTitleView.setVisibility(View.GONE);
                        commentCountText.setText("");
                        topCommentCountText.setText("");
                    }

                    // Jump to a target comment: after the first reply, replySize is used as the
                    // page to fetch. For replySize "3", pendingPage becomes "3", the "earlier"
                    // link shows, and loadDetail(true) requests page 3 and selects the comment
                    // there. replySize "1" needs no earlier link.
                    if (hasTargetComment && !TextUtils.isEmpty(result.replySize)) {
                        pendingPage = result.replySize;
                        currentPage = "1";
                        hasTargetComment = false;
                        if (!TextUtils.isEmpty(pendingPage) && !TextUtils.equals("1", pendingPage)) {
                            lookAgoView.setVisibility(View.VISIBLE);
                        }
                        // hasTargetComment is already false, so this second request sends no
                        // comment id and cannot start the jump again.
                        loadDetail(true);
                    }
                }

                // A first load that produced no header and no comments, such as a null result,
                // shows the empty view with a retry button.
                if (TextUtils.isEmpty(shareUrl) && commentAdapter.getCount() == 0) {
                    showEmptyView(R.id.loading_lin, retryClickListener, 1);
                }
            }

            @Override
            public void onError(Context context, String error) {
                hideLoading();
            }

            @Override
            public void onError(String errorCode, String description) {
                super.onError(errorCode, description);
                hideLoading();
                // The no-network view is shown only for code 10002 while the device is also
                // offline; any other failure shows the load-error view. Both use
                // retryClickListener.
                if (errorCode.equals("10002") && !NetworkUtils.isNetworkConnected(BBSDetailActivity.this)) {
                    showNoNetwork(R.id.loading_container_ly, retryClickListener, loadingStyle);
                } else {
                    showLoadError(R.id.loading_container_ly, retryClickListener, loadingStyle);
                }
            }

            @Override
            public void onFinished(Context context) {
                isLoading = false;
                // Removes the footer that onLoadMore adds before a next-page request, once the
                // request ends in any way.
                mListView.removeFooterView(footerView);
            }

            @Override
            public void onSucceed(Context context, Object result) {
                handleResult(context, (BBSItemDetailResult) result);
            }
        });
    }

    /**
     * A non-empty url starts loading; the clients set below handle SSL errors, page events and
     * link taps for this WebView.
     */
    private void loadWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new WebViewClient() {
            /**
             * SSL验证
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
                // On an SSL error the load is cancelled and the loading overlay removed, so the
                // page does not hang on the loader.
                hideLoading();
            }

            /**
             * 页面加载完成
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            /**
             * 开始加载网页
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Starting the post's own page shows the loader (or no-network view) until
                // onPageFinished hides it; any other URL hides it at once.
                if (!TextUtils.isEmpty(shareUrl) && TextUtils.equals(shareUrl, url)) {
                    reloadPage();
                } else {
                    hideLoading();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                if (null != url) {
                    try {
                        // Links whose scheme is neither http nor https go to another app through
                        // ACTION_VIEW with CATEGORY_BROWSABLE. The component and selector are
                        // cleared so the system resolves the target from the URI alone.
                        if ((!url.startsWith("http:") && !url.startsWith("https:"))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                            handled = true;
                        } else {
                            // http and https links stay inside this WebView and are reported as
                            // handled.
                            view.loadUrl(url);
                            handled = true;
                        }
                        return handled;
                    } catch (Exception e) {
                        // If starting the intent throws, for example when no app handles the
                        // scheme, the loader is hidden and false is returned, so the WebView gets
                        // the URL itself.
                        hideLoading();

                    }
                }
                return handled;

            }
        });

        // The page title is received and ignored, so the screen title stays fixed.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {


            }

        });

    }

    //正则匹配字符串，过滤其中的图片标签
    private String stripImages(String html) {
        // Only self-closing tags match: "<p>a<img src=x/>b</p>" becomes "<p>a b</p>", while "<img
        // src=x>" without "/>" stays in place.
        String pattern = "<img[^>]*/>";
        if (html == null) {
            return "";
        }
        String s = html.replaceAll(pattern, " ");
        Log.i("testUrl", s);
        return s;
    }

    /**
     * 取消/加入收藏
     */
    private void toggleCollection(final String state) {
        // state "1" adds the post to the collection and "2" removes it. Only a non-null response
        // updates collectionState and the icon, so a failed call leaves the old state for the next
        // tap.
        HttpApi.updateArticleEnshrine(this, articleId, AppConfig.UserInfo.accountId, state, new ResponseCallback() {
            public void handleResult(Context context, JSONObject result) {
                if (result != null) {//提示
                    if (TextUtils.equals("1", state)) {
                        ToastUtils.show("收藏成功");
                        collectionState = "1";
                        mCollection.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.collection_selected));
                    } else {
                        ToastUtils.show("已取消");
                        collectionState = "2";
                        mCollection.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.collection_icon));
                    }
                }
            }

            @Override
            public void onError(Context context, String error) {
                ToastUtils.show(error);
            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, Object result) {
                handleResult(context, (JSONObject) result);
            }
        });
    }

    /**
     * 关注/取消关注
     *
     * @param stateType 关注状态标示 1关注 2取消关注
     */
    private void changeAttention(String stateType) {
        // stateType "1" follows and "2" unfollows. Without a token the login screen opens. The
        // button is restyled from the stateType the server returns, not from the value sent.
        if (TextUtils.isEmpty(AppConfig.UserInfo.token)) {
            Intent intent = new Intent(this, LoginPhoneActivity.class);
            startActivity(intent);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("loginaccountId", AppConfig.UserInfo.accountId);
            params.put("accountId", authorAccountId);
            params.put("stateType", stateType);
            HttpApi.queryUpdateOrCancelAnalysts(this, params, new ResponseCallback() {
                public void handleResult(Context context, Analysts analysts) {
                    // An empty stateType in the reply leaves attentionState and the button as they
                    // were.
                    if ((!TextUtils.isEmpty(analysts.stateType))) {
                        attentionState = analysts.stateType;
                        if (analysts.stateType.equals("1")) {
                            attentionBtn.setText(getResources().getString(R.string.followed));
                            attentionBtn.setTextColor(getResources().getColor(R.color.color_d8d8d8));
                            attentionBtn.setBackground(getResources().getDrawable(R.drawable.shape_rectcorner_color_grey_1px));
                        } else {
                            attentionBtn.setText(getResources().getString(R.string.concern));
                            attentionBtn.setTextColor(getResources().getColor(R.color.color_FF8200));
                            attentionBtn.setBackground(getResources().getDrawable(R.drawable.shape_rectcorner_color_356bfe_1px));
                        }
                    }
                }

                @Override
                public void onError(Context context, String error) {
                    ToastUtils.show(error);
                }

                @Override
                public void onFinished(Context context) {
                }

                @Override
                public void onSucceed(Context context, Object analysts) {
                    handleResult(context, (Analysts) analysts);
                }
            });
        }

    }

    /**
     * 显示加载状态，无网络时显示无网络页
     */
    private void reloadPage() {
        // Used when the post's web page starts loading: the loader shows online, the no-network
        // view offline.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNoNetwork(R.id.loading_lin, retryClickListener, loadingStyle);
        } else {
            showLoading(R.id.loading_lin, loadingStyle);
        }
    }

    /**
     * 重新加载
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the base view's refresh button restarts loading: loader, page 1, "earlier" link
            // hidden, full reload.
            switch (v.getId()) {
                case R.id.refresh_btn:
                    showLoading(R.id.loading_lin, loadingStyle);
                    currentPage = "1";
                    lookAgoView.setVisibility(View.GONE);
                    loadDetail(true);
                    break;
            }
        }
    };

    /**
     * 查看上一页
     */
    private void loadPreviousPage() {
        // Loads the page before previousPage and hands its comments to
        // commentAdapter.insertComments. Unlike loadDetail, it sends no comment id and does not
        // touch currentPage or totalPage.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNoNetwork(R.id.loading_lin, retryClickListener, loadingStyle);
            return;
        }
        // An empty previousPage falls through and requests page 1.
        String pageNumber = "1";
        if (!TextUtils.isEmpty(previousPage)) {
            try {
                int page = Integer.parseInt(previousPage);
                // Page 1 or below has nothing earlier, so nothing is requested; a page that does
                // not parse is skipped the same way.
                if (page <= 1) {
                    return;
                }
                pageNumber = page - 1 + "";
            } catch (Exception e) {
                return;
            }
        }
        isLoading = true;
        HttpApi.queryPostDetail(this, articleId, pageNumber, "10", AppConfig.UserInfo.accountId, "", "", new ResponseCallback() {
            public void handleResult(Context context, BBSItemDetailResult result) {
                if ((result != null)) {
                    // previousPage moves to the page just loaded, so the next tap asks for the one
                    // before it.
                    previousPage = result.currentPage;
                    commentAdapter.insertComments(result.list);
                }
            }

            @Override
            public void onError(Context context, String errorCode) {
                hideLoading();
            }

            @Override
            public void onError(String errorCode, String description) {
                super.onError(errorCode, description);
                hideLoading();
                if (errorCode.equals("10002") && !NetworkUtils.isNetworkConnected(BBSDetailActivity.this)) {
                    showNoNetwork(R.id.loading_container_ly, retryClickListener, loadingStyle);
                } else {
                    showLoadError(R.id.loading_container_ly, retryClickListener, loadingStyle);
                }
            }

            @Override
            public void onFinished(Context context) {
                // No footer was added for this request, so only the loading flag is reset.
                isLoading = false;
            }

            @Override
            public void onSucceed(Context context, Object result) {
                handleResult(context, (BBSItemDetailResult) result);
            }
        });
    }

    /**
     * Called by the adapter when more comments are needed. It adds the footer and loads the next
     * page only when no request is running and currentPage is below totalPage; with both "3"
     * nothing happens.
     */
    public CommentAdapter.CommentLoadMoreListener createLoadMoreListener() {
        return new CommentAdapter.CommentLoadMoreListener() {

            @Override
            public void onLoadMore(Integer page) {

                if (!isLoading) {
                    if (Integer.parseInt(currentPage) < Integer.parseInt(totalPage)) {
                        mListView.addFooterView(footerView);
                        loadDetail(false);
                    }
                }
            }
        };
    }

    /**
     * 显示底部更多菜单
     */
    private void showMoreMenu() {
        // The menu offers report and feedback. The page is dimmed to alpha 0.6 after the menu is
        // shown and restored by its dismiss listener.
        PopupMenuHelper.getInstance().show(this, mMore, new PopupMenuHelper.MoreMenuListener() {
            @Override
            public void onReport() {
                //举报
                windowParams.alpha = 0.6f;
                // The report menu dims the page again, because the first menu's dismiss listener
                // restores full alpha.
                getWindow().setAttributes(windowParams);
                PopupMenuHelper.getInstance().showReportMenu(BBSDetailActivity.this, findViewById(R.id.ly_loading_container), new PopTouSuAdapter.TouSuListener() {
                    @Override
                    public void onDismiss() {
                        windowParams.alpha = 1f;
                        getWindow().setAttributes(windowParams);
                    }

                    @Override
                    public void onSelect(final String reason) {
                        // Choosing a reason restores full alpha before the confirm dialog opens;
                        // on confirm the report is sent if a token is set, otherwise the login
                        // screen opens.
                        windowParams.alpha = 1f;
                        getWindow().setAttributes(windowParams);
                        new WarnAlert(BBSDetailActivity.this, new WarnAlert.WarnAlertListener() {
                            @Override
                            public void onConfirm() {
                                if (!TextUtils.isEmpty(AppConfig.UserInfo.token)) {
                                    reportArticle(reason);
                                } else {
                                    Intent intent = new Intent(BBSDetailActivity.this, LoginPhoneActivity.class);
                                    BBSDetailActivity.this.startActivity(intent);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, R.layout.alert_tousu).show();
                    }
                });
            }

            @Override
            public void onFeedback() {
                reportUrl = UrlConfig.feedbackUrl;
                if (!TextUtils.isEmpty(AppConfig.UserInfo.token)) {
                    // The account id is appended only when the URL lacks it, because reportUrl is
                    // copied from feedbackUrl on each tap.
                    if (!reportUrl.contains("?accountId=")) {
                        reportUrl += "?accountId=" + AppConfig.UserInfo.accountId;
                    }
                    // Opens the feedback page with areaId "3" and the post id as pageId.
                    Bundle bundle = new Bundle();
                    bundle.putString("areaId", "3");
                    bundle.putString("pageId", articleId);
                    AppUtils.openUrlWithBundle(BBSDetailActivity.this, reportUrl, bundle);
                } else {
                    Intent intent = new Intent(BBSDetailActivity.this, LoginPhoneActivity.class);
                    BBSDetailActivity.this.startActivity(intent);
                }
            }
        }).setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal of the menu restores full alpha.
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        windowParams.alpha = 0.6f;
        getWindow().setAttributes(windowParams);
    }

    /**
     * 设置收藏点击事件
     */
    private void setupCollectionClick() {
        // The collect icon is hidden for the author's own post, like the follow button.
        if (!TextUtils.isEmpty(authorAccountId) && !TextUtils.isEmpty(AppConfig.UserInfo.accountId) && TextUtils.equals(authorAccountId, AppConfig.UserInfo.accountId)) {
            mCollection.setVisibility(View.GONE);
        }

        mCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    // The tracking event and the tracker entity (areaId "3", index "6") are
                    // recorded before the login check, so taps by logged-out users are counted
                    // too.
                    EventTracker.onEvent(BBSDetailActivity.this, "BBS_Postings_collection");
                    TrackerEntity tracker = TrackerUtils.createEntity(BBSDetailActivity.this, "xulu://shequ.guanjia.com");
                    tracker.areaId = "3";
                    tracker.pageId = articleId;
                    tracker.index = "6";
                    TrackerUtils.saveEntity(BBSDetailActivity.this, tracker);
                    if (TextUtils.isEmpty(AppConfig.UserInfo.token)) {
                        Intent intent = new Intent(BBSDetailActivity.this, LoginPhoneActivity.class);
                        startActivity(intent);
                    } else {
                        // Toggles from the current state: "1" sends "2" (remove), anything else
                        // non-empty sends "1" (add).
                        if (!TextUtils.isEmpty(collectionState)) {
                            toggleCollection(TextUtils.equals("1", collectionState) ? "2" : "1");
                        }
                    }
                }
            }
        });
    }

    /**
     * 分享
     */
    private void shareArticle() {
        if (!ClickUtils.isFastClick()) {
            EventTracker.onEvent(BBSDetailActivity.this, "BBS_Postings_share");
            TrackerEntity tracker = TrackerUtils.createEntity(BBSDetailActivity.this, "xulu://shequ.guanjia.com");
            tracker.areaId = "3";
            tracker.pageId = articleId;
            TrackerUtils.saveEntity(BBSDetailActivity.this, tracker);
            // Shares fall back to a fixed title but need content and a link; with either missing a
            // toast explains why and no dialog opens.
            if (TextUtils.isEmpty(articleTitle)) {
                articleTitle = "贷款管家";
            }
            if (TextUtils.isEmpty(articleContent)) {
                ToastUtils.show("分享内容不能为空");
                return;
            }
            if (TextUtils.isEmpty(shareUrl)) {
                ToastUtils.show("分享链接不能为空");
                return;
            }
            showShareDialog();
        }
    }

    /**
     * 举报
     */
    private void reportArticle(String content) {
        // Reporter, post and reason go as form parameters; a success toast shows and errors show
        // nothing.
        Map<String, String> params = new HashMap<>();
        params.put("complainantId", AppConfig.UserInfo.accountId);//举报人ID
        params.put("articlePostId", articleId);//帖子ID
        params.put("complaintReason", content);//举报理由
        HttpApi.reportPost(this, params, new ResponseCallback() {
            public void handleResult(Context context, JSONObject result) {
                ToastUtils.show(getResources().getString(R.string.complaint));
            }

            @Override
            public void onError(Context context, String error) {
            }

            @Override
            public void onFinished(Context context) {
            }

            @Override
            public void onSucceed(Context context, Object result) {
                handleResult(context, (JSONObject) result);
            }
        });
    }

    /**
     * 文章点赞、取消点赞
     */
    private void submitPraise() {
        // Sends the praiseState the praise button has already flipped, with the post and account
        // ids. The response body is not used.
        Map<String, String> params = new HashMap<>(3);
        params.put("state", praiseState);
        params.put("articleId", articleId);
        params.put("accountId", AppConfig.UserInfo.accountId);
        HttpApi.queryArticlePraise(this, params, new ResponseCallback() {
            public void handleResult(Context context, BBS result) {
            }

            @Override
            public void onError(Context context, String error) {
                ToastUtils.show(error);

            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, Object result) {
                handleResult(context, (BBS) result);
            }
        });
    }

    /**
     * A new dialog is built on every share tap and stored in shareDialog, which the platform
     * listener and the close icon dismiss.
     */
    private void showShareDialog() {
        shareDialog = new Dialog(this, R.style.alert_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(
                R.layout.dialog_share_layout, null);
        ImageView imageClose = (ImageView) layout.findViewById(R.id.image_lose);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        layout.findViewById(R.id.text_wx).setOnClickListener(shareClickListener);
        layout.findViewById(R.id.text_wxq).setOnClickListener(shareClickListener);
        layout.findViewById(R.id.text_qq).setOnClickListener(shareClickListener);
        layout.findViewById(R.id.text_kongjian).setOnClickListener(shareClickListener);
        shareDialog.setContentView(layout);
        // 通过dialog对象获得其布局属性
        WindowManager.LayoutParams params = shareDialog.getWindow()
                .getAttributes();
        // Full width, wrapped height, anchored at the bottom, with the background dimmed to half.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.5f;
        params.gravity = Gravity.BOTTOM;
        shareDialog.getWindow().setAttributes(params);
        shareDialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Cancel-on-touch-outside is set after setCancelable(false), so a tap outside still closes
        // the dialog.
        shareDialog.setCancelable(false);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Leaves reply mode: hides the keyboard, clears text and target, restores the default hint and
     * shows the praise and share icons again. The null check protects calls made before
     * ButterKnife has bound the view.
     */
    private void resetReplyInput() {
        if (mEtReplyInput != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtReplyInput.getWindowToken(), 0);
            mEtReplyInput.setText("");
            mEtReplyInput.setHint("我来说两句…");
            mEtReplyInput.setTextColor(Color.parseColor("#000000"));
            mEtReplyInput.clearFocus();
            // Clearing the target makes the next send a plain comment ("1").
            replyTarget = null;
            mTvReplyCommit.setVisibility(View.GONE);
            articlePraiseBtn.setVisibility(View.VISIBLE);    //点赞
            mPraiseNum.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Login is checked by token. A plain comment is tracked with index "3" and a reply with "5";
     * the tracker is saved after sendReply is called, even if the input turns out empty.
     */
    private void submitComment() {
        if (TextUtils.isEmpty(AppConfig.UserInfo.token)) {
            Intent intent = new Intent(this, LoginPhoneActivity.class);
            startActivity(intent);
        } else {
            TrackerEntity tracker = TrackerUtils.createEntity(this, "xulu://shequ.guanjia.com");
            tracker.areaId = "3";
            tracker.pageId = articleId;
            if (null == replyTarget) {//普通评论
                tracker.index = "3";
                sendReply("1", null);
            } else {
                tracker.index = "5";//回复评论
                sendReply("2", replyTarget);
            }
            TrackerUtils.saveEntity(this, tracker);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the input on destroy so the keyboard is hidden.
        resetReplyInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume here pair with page end and pause in onPause, so the analytics
        // time spans the visible period.
        MobclickAgent.onPageStart(BBSDetailActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BBSDetailActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
