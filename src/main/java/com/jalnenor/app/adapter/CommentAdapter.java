/*
 * Shows a post's comments in a ListView and handles taps on each row: opening a comment, visiting
 * the commenter's profile, toggling a praise, and a long-press moderation dialog. getView reuses
 * rows through CommentViewHolder, whose bind fills the row and wires its listeners. Long-press and
 * praise store the chosen comment in the shared fields commentatorId, articleReplyId and
 * selectedPosition. The later dialog click or praise request then reads those fields. setListView
 * and setCommentClickListener must be called before rows are bound or tapped, since bind reads
 * listView and loadMoreListener and a row click calls commentClickListener.
 */
package com.jalnenor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseListAdapter;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.bbs.OtherUserActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.BBS;
import com.jalnenor.app.entity.BBSDetailCommentEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.status.StatusCodes;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.DialogUtils;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.NumberUtils;
import com.jalnenor.app.util.UserManager;
import com.zhiqianba.app.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseListAdapter<BBSDetailCommentEntity> {
    private ListView listView;
    private CommentLoadMoreListener loadMoreListener;
    private String articleReplyId;
    private CommentClickListener commentClickListener;
    private CommentActionCallback actionCallback;

    /**
     * Button ids in dialog_comment_operating that receive operationClickListener; onClick maps
     * each one to a single operation code.
     */
    private int[] operationIds = {
            R.id.text_delete_comment,
            R.id.text_prohibited_reply_post,
            R.id.text_prohibited_send_post,
            R.id.text_prohibited_reply_send_post,
            R.id.text_one_key_delete_gossip
    };
    /**
     * commentatorId, articleReplyId and selectedPosition hold the row last long-pressed, and
     * articleReplyId also holds the row last praised; because they are shared, only the most
     * recent row's values are sent.
     */
    private String commentatorId;
    private Activity activity;
    private int selectedPosition;
    /**
     * Runs when a dialog button is tapped: builds the request from the button's operation code
     * plus the ids saved by the row's long-press, closes the dialog, then sends the request.
     */
    View.OnClickListener operationClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Map<String, String> params = new HashMap<String, String>();
            switch (v.getId()) {
                case R.id.text_delete_comment:
                    params.put("operation", "2");//删除评论
                    break;
                case R.id.text_one_key_delete_gossip:
                    params.put("operation", "6");//一键删除
                    break;
                case R.id.text_prohibited_send_post:
                    params.put("operation", "3");//禁止发帖
                    break;
                case R.id.text_prohibited_reply_post:
                    params.put("operation", "4");//禁止回复
                    break;
                case R.id.text_prohibited_reply_send_post:
                    params.put("operation", "5");//禁止发帖和回复
                    break;
            }
            //用户id、被评论者id、评论id
            params.put("accountId", AppConfig.UserInfo.accountId);
            params.put("commentatorId", commentatorId);
            params.put("articleReplyId", articleReplyId);


            // The dialog is closed before the request starts, so it is gone whether the request
            // succeeds or fails.
            DialogUtils.dismissLayoutDialog();

            HttpApi.deleteCommunityPost(activity, params, new ResponseCallback() {

                @Override
                public void onSucceed(Context context, Object data) {
                    // Any success shows the success toast; the response is cast to String, so a
                    // non-String response throws ClassCastException here.
                    onOperationResult(context, (String) data);
                }

                public void onOperationResult(Context context, String data) {
                    ToastUtils.show(activity.getResources().getString(R.string.text_operating_success));
                    // Only codes 2 and 6 drop the long-pressed row at selectedPosition from the
                    // local list; the other codes leave the rows as they are.
                    if (params.get("operation").equals("2") || params.get("operation").equals("6")) {
                        CommentAdapter.this.getData().remove(selectedPosition);
                        CommentAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Context context, String msg) {
                    ToastUtils.show(activity.getResources().getString(R.string.text_find_error));
                }

                @Override
                public void onFinished(Context context) {

                }
            });
        }
    };

    public CommentAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends the praise toggle for the comment in articleReplyId, which the praise click sets just
     * before calling. state is the comment's new isPraise: "1" is sent as "2", and any other
     * value, such as "2", is sent as "1". An empty articleReplyId is sent as an empty string. The
     * reply is not applied to the row, because the click has already updated it.
     */
    private void updateCommentState(final Context context, String state) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", AppConfig.UserInfo.accountId);
        if (!TextUtils.isEmpty(articleReplyId)) {
            params.put("articleReplyId", articleReplyId);
        } else {
            params.put("articleReplyId", "");
        }

        params.put("state", TextUtils.equals("1", state) ? "2" : "1");
        HttpApi.praiseComment(context, params, new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object data) {
                onPraiseResult(context, (BBS) data);
            }

            public void onPraiseResult(Context context, BBS data) {
            }

            @Override
            public void onError(Context context, String msg) {
            }

            @Override
            public void onFinished(Context context) {
            }
        });
    }

    /**
     * Must be called before any row is bound, because bind reads listView's last visible position
     * and calls loadMoreListener.
     */
    public void setListView(ListView listView, CommentLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        this.listView = listView;
    }

    public void setCommentClickListener(CommentClickListener clickListener) {
        this.commentClickListener = clickListener;
    }

    public void setActionCallback(CommentActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(arg2.getContext()).inflate(R.layout.bbsdetail_comment_item_layout, null);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        BBSDetailCommentEntity commentModel = getItem(position);

        holder.bind(commentModel, position);

        return convertView;
    }

    public interface CommentClickListener {
        void onCommentClick(BBSDetailCommentEntity commentModel);
    }

    /**
     * Has no methods; setActionCallback only stores it.
     */
    public interface CommentActionCallback {

    }

    /**
     * Receives the position of the row whose bind found the list scrolled so that the second-last
     * row is the last one visible.
     */
    public interface CommentLoadMoreListener {
        void onLoadMore(Integer position);
    }

    class CommentViewHolder {
        View itemLayout;
        TextView nameView;
        TextView timeView;
        TextView praiseNumView;
        ImageView likeIcon;
        TextView contentView;
        TextView originalContentView;
        CircleImageView headIcon;

        public CommentViewHolder(View view) {
            itemLayout = view.findViewById(R.id.itemLayout);
            headIcon = (CircleImageView) view.findViewById(R.id.headIcon);
            nameView = (TextView) view.findViewById(R.id.name);
            praiseNumView = (TextView) view.findViewById(R.id.praise_num);
            timeView = (TextView) view.findViewById(R.id.time);
            contentView = (TextView) view.findViewById(R.id.content);
            originalContentView = (TextView) view.findViewById(R.id.originalContent);
            likeIcon = (ImageView) view.findViewById(R.id.iv_like);
        }

        /**
         * Rebinds every listener on each call, since a recycled row may now show another comment;
         * each listener captures this comment and position.
         */
        public void bind(final BBSDetailCommentEntity comment, final int position) {
            itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The moderation dialog opens only when StatusCodes.defaultCode is "1";
                    // otherwise the method returns false, so the press is not consumed. The ids
                    // are saved before the dialog shows because its buttons read them.
                    if (StatusCodes.defaultCode.equals("1")) {
                        commentatorId = comment.replyUserId;
                        articleReplyId = comment.replyId;
                        selectedPosition = position;
                        DialogUtils.showLayoutDialog(activity, R.layout.dialog_comment_operating, operationClickListener, operationIds);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps are dropped, and without a stored accountId the login
                    // screen opens instead of the comment callback.
                    if (!ClickUtils.isFastClick()) {
                        if (TextUtils.isEmpty(AppConfig.UserInfo.accountId)) {
                            v.getContext().startActivity(new Intent(v.getContext(), LoginPhoneActivity.class));
                        } else {
                            commentClickListener.onCommentClick(comment);
                        }
                    }
                }
            });

            ImageLoader.load(comment.replyUserAvatar, headIcon, R.drawable.itembg_defalut);
            headIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        // A comment with no replyUserId ignores taps. The current user's own
                        // avatar opens OtherUserActivity with user 2 and no accountId; any other
                        // user opens it with user 1 plus that user's id.
                        if (!TextUtils.isEmpty(comment.replyUserId)) {
                            if (!comment.replyUserId.equals(UserManager.getInstance().getUserId())) {
                                Intent intent = new Intent(v.getContext(), OtherUserActivity.class);
                                intent.putExtra("user", 1);
                                intent.putExtra("accountId", comment.replyUserId);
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

            if (!TextUtils.isEmpty(comment.replyNickName)) {
                nameView.setText(comment.replyNickName);
            }

            if (!TextUtils.isEmpty(comment.praiseNumber)) {
                String normalParsePraiseNumber = comment.praiseNumber;
                // Counts of five or more characters are shown in units of ten thousand, with two
                // decimals and the 万 suffix: "12345" becomes 1.2345, shown as "1.23万". Shorter
                // strings are shown unchanged.
                if (comment.praiseNumber.length() >= 5) {
                    double praiseNumber = Double.parseDouble(comment.praiseNumber);
                    DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                    normalParsePraiseNumber = decimalFormat.format(praiseNumber / 10000.00) + "万";
                }

                praiseNumView.setText(normalParsePraiseNumber);
            } else {
                praiseNumView.setText("0");
            }

            if (!TextUtils.isEmpty(comment.isPraise)) {
                likeIcon.setImageResource(comment.isPraise.equals("2") ? R.drawable.like : R.drawable.un_like);
            } else {
                likeIcon.setImageResource(R.drawable.un_like);
            }

            itemLayout.findViewById(R.id.root_praise).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(AppConfig.UserInfo.accountId)) {
                        view.getContext().startActivity(new Intent(view.getContext(), LoginPhoneActivity.class));
                    } else {
                        // Flips isPraise between "2", which shows the like icon, and "1". The icon
                        // and count update at once, before the request is sent.
                        comment.isPraise = TextUtils.equals("2", comment.isPraise) ? "1" : "2";
                        articleReplyId = comment.replyId;
                        likeIcon.setImageResource(comment.isPraise.equals("2") ? R.drawable.like : R.drawable.un_like);
                        if (!TextUtils.isEmpty(comment.praiseNumber)) {
                            String normalParsePraiseNumber = comment.praiseNumber;
                            // The count must be an integer string, or Integer.parseInt throws
                            // NumberFormatException. It rises by one on like and falls by one on
                            // unlike.
                            int praiseNumber = Integer.parseInt(normalParsePraiseNumber);
                            if (comment.isPraise.equals("2")) {
                                praiseNumber += 1;
                            } else {
                                praiseNumber -= 1;
                            }
                            comment.praiseNumber = String.valueOf(praiseNumber);
                            String realPraise;
                            // From 10000 up, the value of NumberUtils.divide(count, "10000") is
                            // shown with two decimals and the 万 suffix; below that, the plain
                            // count is shown.
                            if (praiseNumber / 10000 >= 1) {
                                float floatV = Float.valueOf(NumberUtils.divide(comment.praiseNumber, "10000").toString());
                                realPraise = String.format("%.2f", floatV) + "万";
                            } else {
                                realPraise = String.valueOf(praiseNumber);
                            }
                            praiseNumView.setText(realPraise);
                        } else {
                            praiseNumView.setText("0");
                        }

                        // articleReplyId was set to this comment's replyId above, so the request
                        // targets this row.
                        updateCommentState(view.getContext(), comment.isPraise);
                    }

                }
            });

            if (!TextUtils.isEmpty(comment.replyCreateTime)) {
                timeView.setText(comment.replyCreateTime);
            }

            if (!TextUtils.isEmpty(comment.replyContent)) {
                contentView.setText(comment.replyContent);
            }

            // The quoted parent line shows as "nickname：content" only when parent content exists;
            // otherwise it is hidden, so a recycled row does not keep an old quote.
            if (!TextUtils.isEmpty(comment.parentContent)) {
                originalContentView.setVisibility(View.VISIBLE);
                originalContentView.setText(comment.parentNickName + "：" + comment.parentContent);
            } else {
                originalContentView.setVisibility(View.GONE);
            }

            // Asks for the next page when the last visible position equals the item count minus
            // two: with 20 comments, that happens when position 18 is the last one shown. The
            // check runs on every bind, so it can fire more than once while that holds.
            int lastPosition = listView.getLastVisiblePosition();
            if (getCount() - 2 == lastPosition) {
                loadMoreListener.onLoadMore(position);
            }
        }
    }

    public void setComments(List<BBSDetailCommentEntity> comments) {
        setItems(comments);
    }

    public void appendComments(List<BBSDetailCommentEntity> comments) {
        addItems(comments);
    }

    /** Puts the comments before the shown ones (an earlier page). */
    public void insertComments(List<BBSDetailCommentEntity> comments) {
        // A null list adds nothing, but the list is still refreshed.
        if (comments != null) {
            getData().addAll(0, comments);
        }
        notifyDataSetChanged();
    }
}
