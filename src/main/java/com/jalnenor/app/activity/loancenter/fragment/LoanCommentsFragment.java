/*
 * Shows a product's comments in a list under a header with a star rating and a count of
 * commenters, loads them from the server page by page, and lets the user toggle a like on a
 * comment. onCreateView runs initView once per cached root view; initView builds the header, list
 * and adapter, then requests page 1. The adapter's load-more listener asks for later pages, while
 * the refresh button and a RefreshEvent with status 0 reset paging and request page 1 again.
 * pageIndex, cursor and isLoading are shared by all of these request paths and updated from the
 * network callbacks.
 */
package com.jalnenor.app.activity.loancenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.base.CommonFragment;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.loancenter.LoanDetailDiscussActivity;
import com.jalnenor.app.adapter.CommentFeedbackAdapter;
import com.jalnenor.app.entity.product.detail.CommentFeedbackListItem;
import com.jalnenor.app.entity.product.detail.ProductDetailCommentResult;
import com.jalnenor.app.entity.product.detail.RefreshEvent;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.Analytics.EventTracker;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.widget.RatingBar;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 借款详情评论页
 */
public class LoanCommentsFragment extends CommonFragment {

    /**
     * Kept after the first inflation so that a re-created view returns the same tree, adapter and
     * loaded pages without calling initView again.
     */
    private View rootView;
    private String productId;
    private RatingBar ratingBar;
    private ListView commentListView;
    private CommentFeedbackAdapter commentAdapter;
    private TextView totalCountText;

    private TextView commentButton;
    /**
     * Next page to request, starting at 1; each full reload resets it and each non-empty page
     * raises it by one, so after pages 1 and 2 arrive it is 3 and the next scroll asks for page 3.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * True from the start of a request until onFinished; the load-more listener checks it so that
     * scrolling during a fetch does not send a second request for the same page.
     */
    private boolean isLoading;
    private String cursor = "";
    private String filterText = "";
    private View headerView;

    //加载评论的时候需要保存的
    private String productUrl, productName, productLinkUrl;

    private void initView(View view) {
        // The fragment's arguments must hold "productId"; it is read here and also in onCreate.
        productId = getArguments().getString("productId");
        commentListView = (ListView) view.findViewById(R.id.comments_list_view);
        commentButton = (TextView) view.findViewById(R.id.tv_comment);
        commentButton.setOnClickListener(clickListener);
        // The header is inflated without a parent and added to the list before setAdapter, the
        // order ListView needs on older Android versions.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_loan_detail_comment_header, null);
        initHeader(headerView);
        commentListView.addHeaderView(headerView);
        commentAdapter = new CommentFeedbackAdapter(commentListView, getContext(), createLoadMoreListener());
        commentAdapter.setProductId(productId);
        commentListView.setAdapter(commentAdapter);
        commentAdapter.setPraiseListener(new CommentFeedbackAdapter.OnPraiseClickListener() {
            @Override
            public void onPraiseClick(CommentFeedbackListItem comment) {
                // Remembered so that praiseComment can capture the tapped item for its response
                // handler.
                selectedComment = comment;
                String mUid = UserManager.getInstance().getUserId();
                String feedbackId = String.valueOf(comment.opinionFeedbackId);
                String mOpinionFeedbackId = "2.0";
                String praiseFlag = "2";
                // The flag sent is "2" when the item's flag is empty or contains "1", and "3"
                // otherwise; for example, an item flagged "1" sends "2".
                if (!TextUtils.isEmpty(comment.praiseFlag)) {
                    if (comment.praiseFlag.contains("1")) {
                        praiseFlag = "2";
                    } else {
                        praiseFlag = "3";
                    }
                }
                praiseComment(mUid, productId, mOpinionFeedbackId, feedbackId, praiseFlag);
            }
        });

        // The initial load uses no progress flag, isInit true and an empty search key.
        pageIndex = 1;
        cursor = "";
        requestComments(false, true, productId, UserManager.getInstance().getUserId(), "", cursor, pageIndex, pageSize);
    }

    /**
     * 重新加载评论
     */
    private void reloadComments(String mFilterText) {
        pageIndex = 1;
        cursor = "";
        requestComments(true, true, productId, UserManager.getInstance().getUserId(), mFilterText, cursor, pageIndex, pageSize);
    }

    /**
     * With isInit true the adapter is cleared before the new page is added, so the list is
     * replaced; with false the page is appended after the existing items.
     */
    private void requestComments(boolean isShowProgress, final boolean isInit,
            String productId, String mUid, String searchKey, final String cursor,
            final int pageIndex, int pageSize) {
        // The loading overlay appears only while the list is empty, so fetching later pages does
        // not cover comments already shown.
        if (commentAdapter.getCount() == 0) {
            showLoading(R.id.loading_comment_page_container);
        }
        isLoading = true;
        HttpApi.queryProductOpinionFeedback(getContext(), productId, "2.0",
                mUid, searchKey, cursor, pageIndex, pageSize,
                new ResponseCallback() {
                    public void handleCommentResult(Context context, ProductDetailCommentResult requestObject) {
                        if (requestObject != null) {
                            if (requestObject.opinionFeedbackList != null
                                    && requestObject.opinionFeedbackList.size() > 0) {
                                // The header becomes visible only when a page actually contains
                                // comments.
                                headerView.setVisibility(View.VISIBLE);
                                if (requestObject.productDetail != null) {
                                    productUrl = requestObject.productDetail.productUrl;
                                    productName = requestObject.productDetail.productName;
                                    productLinkUrl = requestObject.productDetail.linkUrlH;
                                    if (!TextUtils.isEmpty(requestObject.productDetail.grade)) {
                                        try {
                                            ratingBar.setStar(Integer
                                                    .parseInt(requestObject.productDetail.grade));
                                        } catch (Exception e) {
                                            // a grade that is not a number leaves the stars unchanged
                                        }
                                    }
                                    // A count of 25 is shown as "25人".
                                    totalCountText.setText(requestObject.countFeedbackPerson
                                            + "人");
                                }


                                if (isInit) {
                                    commentAdapter.clearComments();
                                }
                                commentAdapter.addComments(requestObject.opinionFeedbackList);
                                // The field is named explicitly because the pageIndex parameter
                                // hides it inside this callback.
                                LoanCommentsFragment.this.pageIndex++;
                            } else {
                                // A missing or empty list clears the adapter on a reload, then
                                // goes to onError with an empty code. That path shows the empty
                                // view only when no comments remain, so an empty later page leaves
                                // earlier pages in place. A null result changes nothing.
                                if (isInit) {
                                    commentAdapter.clearComments();
                                }
                                onError("");
                            }
                        }
                    }

                    @Override
                    public void onError(Context context, String requestObject) {

                    }

                    @Override
                    public void onError(String code) {
                        super.onError(code);
                        // Error views replace the list only when it has nothing to show; otherwise
                        // the current comments stay and only the loading state ends.
                        if (commentAdapter == null || commentAdapter.getCount() <= 0) {
                            headerView.setVisibility(View.GONE);
                            // Code "10002" together with no network gives the network-error view,
                            // and any other case gives the empty view. Both views use
                            // clickListener, whose refresh button reloads page 1.
                            if (code.equals("10002") && !NetworkUtils.isNetworkAvailable(getContext())) {
                                LoanCommentsFragment.this.showNetworkError(R.id.loading_comment_page_container, clickListener, 1);
                            } else {
                                LoanCommentsFragment.this.showEmptyView(R.id.loading_comment_page_container, clickListener, 1, "暂无产品评论记录",
                                        true);
                            }
                        }
                    }

                    @Override
                    public void onSucceed(Context context, Object data) {
                        handleCommentResult(context, (ProductDetailCommentResult) data);
                    }

                    @Override
                    public void onFinished(Context context) {
                        // Clears the loading guard and hides the overlay so that load-more can
                        // fire again.
                        isLoading = false;
                        LoanCommentsFragment.this.hideLoading();
                    }
                });
    }

    private void initHeader(View headerView) {
        ratingBar = (RatingBar) headerView.findViewById(R.id.sv_stars);
        totalCountText = (TextView) headerView.findViewById(R.id.total_comment_count_tv);
    }

    CommentFeedbackListItem selectedComment;

    /**
     * 评论点赞
     */
    public void praiseComment(String mUid, String productId, String mOpinionFeedbackId,
            String mOpinionFeedbackItemId, String praiseFlag) {
        // The item is captured now, because selectedComment may point elsewhere by the time the
        // response arrives.
        final CommentFeedbackListItem comment = selectedComment;
        HttpApi.submitProductOpinionFeedback(getContext(), mUid, productId, mOpinionFeedbackId, "",
                "", "", "", mOpinionFeedbackItemId, praiseFlag,
                new ResponseCallback() {
                    // This toggles the comment that was selected when this request was sent, even
                    // if another comment was tapped before this one finished.
                    public void handlePraiseResult(Context context, JSONObject requestObject) {
                        if (comment != null) {
                            // The local toggle mirrors the flag choice in onPraiseClick: an empty
                            // flag or one containing "1" becomes "2" and gains one like, and any
                            // other flag becomes "1" and loses one.
                            if (TextUtils.isEmpty(comment.praiseFlag)
                                    || comment.praiseFlag.contains("1")) {
                                comment.praiseFlag = "2";
                                comment.praiseNum =
                                        Integer.parseInt(comment
                                                .praiseNum) + 1 + "";
                            } else {
                                comment.praiseFlag = "1";
                                int praiseCount = Integer
                                        .parseInt(comment.praiseNum);
                                // The count is floored at zero, so a "0" count stays "0" when
                                // un-liked.
                                if (praiseCount > 0) {
                                    praiseCount--;
                                }
                                comment.praiseNum = praiseCount
                                        + "";
                            }
                            // Redraws the edited item in the list.
                            commentAdapter.updateComment(comment);
                        }
                    }

                    @Override
                    public void onError(Context context, String error) {
                        // The server's error text is shown as a toast, and the item keeps its old
                        // flag and count.
                        ToastUtils.show(error);
                    }

                    @Override
                    public void onSucceed(Context context, Object data) {
                        handlePraiseResult(context, (JSONObject) data);
                    }

                    @Override
                    public void onFinished(Context context) {
                    }
                });
    }

    public CommentFeedbackAdapter.OnLoadMoreListener createLoadMoreListener() {
        return new CommentFeedbackAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(Integer totalItemsCount) {
                // Uses the current cursor and pageIndex fields with an empty search key and isInit
                // false, so the result is appended.
                if (!isLoading) {
                    requestComments(false, false, productId, UserManager.getInstance().getUserId(), "", cursor, pageIndex,
                            pageSize);
                }
            }
        };
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getArguments().getString("productId");
        // This registration delivers RefreshEvent to onEventMainThread. It is removed in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstance) {
        // Inflated with a null parent and initialised only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_loan_detail_comment, null);
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RefreshEvent event) {
        // Only status 0 triggers a reload; it resets paging and replaces the list like
        // reloadComments, but always with an empty filter.
        if (event != null && event.getStatus() == 0) {
            pageIndex = 1;
            cursor = "";
            requestComments(true, true, productId, UserManager.getInstance().getUserId(), "", cursor, pageIndex, pageSize);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.refresh_btn: //刷新
                    reloadComments(filterText);
                    break;
                case R.id.tv_comment: //点击了评论按钮
                    // The cast requires the hosting context to be a LoanDetailActivity, which
                    // supplies the product name for tracking.
                    EventTracker.trackProductEvent(getContext(), ((LoanDetailActivity) getContext()).productName,
                            productId, "product_detail_comment");
                    Intent intent = new Intent(view.getContext(), LoanDetailDiscussActivity.class);
                    // The discussion screen receives the product id under "mProductId" and a
                    // feedback type of "0".
                    intent.putExtra("mProductId", productId);
                    intent.putExtra("feedbackType", "0");
                    view.getContext().startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing that onResume starts under the same page name.
        MobclickAgent.onPageEnd("LoanCommentsFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a tab view on every resume, so returning to this fragment is counted again; it
        // also requires a LoanDetailActivity host.
        EventTracker.trackProductEvent(getContext(),
                ((LoanDetailActivity) getActivity()).productName,
                productId, "product_comments_tab");
        MobclickAgent.onPageStart("LoanCommentsFragment");
    }

}
