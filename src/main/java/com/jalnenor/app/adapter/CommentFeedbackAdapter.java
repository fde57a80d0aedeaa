/*
 * Feeds a ListView with comment-feedback rows kept in an in-memory list that callers grow with
 * addComments, empty with clearComments and patch with updateComment. Each bind fills avatar,
 * nickname, reason, time, read and praise counts, star grade and praise icon. It also fires the
 * load-more callback when the list is near its end. A long press is handled only when
 * StatusCodes.defaultCode is "1": it stores the row's commentator and position in adapter fields
 * and opens a menu dialog. The shared menuClickListener reads those fields to send the delete
 * request and, on success, removes that row.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.product.detail.CommentFeedbackListItem;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.status.StatusCodes;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.DialogUtils;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TimeUtil;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.widget.RatingBar;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentFeedbackAdapter extends BaseAdapter {
    /**
     * Called from any bind whose row lies near the end of the list; only the constructor sets it.
     */
    private OnLoadMoreListener loadMoreListener = null;
    /**
     * Receives praise taps, and only from users who have a stored token.
     */
    private OnPraiseClickListener praiseListener;
    private ListView listView;

    public CommentFeedbackListItem getComment(int position) {
        return comments.get(position);
    }
    private List<CommentFeedbackListItem> comments = new ArrayList<CommentFeedbackListItem>();

    public List<CommentFeedbackListItem> getComments() {
        return comments;
    }
    private Context context;

    public void setPraiseListener(OnPraiseClickListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    /**
     * Set by the most recent long press and read later by menuClickListener and its success
     * callback, because the dialog has no other link to the pressed row.
     */
    private String commentatorId;
    /**
     * Index of the row that is removed from comments when the delete request succeeds.
     */
    private int position;
    /**
     * Sent as productId with delete requests; it stays null until setProductId runs.
     */
    private String productId;
    private String defaultTitle = "攻略详情";

    /**
     * Matches on opinionFeedbackId and copies only praiseNum and readNum into the first match,
     * leaving the other fields alone. The list is redrawn even when no id matches.
     */
    public void updateComment(CommentFeedbackListItem newComment) {
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).opinionFeedbackId.equals(newComment.opinionFeedbackId)) {
                comments.get(i).praiseNum = newComment.praiseNum;
                comments.get(i).readNum = newComment.readNum;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public CommentFeedbackAdapter( ListView listView,Context context, OnLoadMoreListener listener) {
        this.listView =  listView;
        this.context = context;
        this.loadMoreListener = listener;
    }

    /**
     * A null or empty batch is ignored without a redraw; otherwise items are appended, so pages
     * stack up in the order they arrive.
     */
    public void addComments(List<CommentFeedbackListItem> other) {
        if (other != null && other.size() > 0) {
            comments.addAll(other);
            notifyDataSetChanged();
        }
    }

    public void clearComments() {
        comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            // The view is inflated without a parent, so the layout's root layout_* attributes are
            // not applied. The holder goes into the tag so recycled rows skip the findViewById
            // lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loan_detail_comment_listitem, null);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        holder.bind(getComment(position), position);
        return convertView;
    }

    class CommentViewHolder {

        TextView nicknameView;
        TextView titleView;
        TextView timeView;
        TextView readView;
        TextView praiseView;
        RatingBar ratingBar;
        CircleImageView avatarView;

        View itemView;

        public CommentViewHolder(View itemView) {
            this.itemView = itemView;
            nicknameView = (TextView) itemView.findViewById(R.id.username);
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(R.id.time);
            readView = (TextView) itemView.findViewById(R.id.read);
            praiseView = (TextView) itemView.findViewById(R.id.praise);
            ratingBar = (RatingBar) itemView.findViewById(R.id.sv_stars);
            avatarView = (CircleImageView) itemView.findViewById(R.id.headerIcon);
        }

        /**
         * Listeners are set again on every bind because a recycled row view may now show a
         * different comment; each closure captures this item and position.
         */
        public void bind(final CommentFeedbackListItem item, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false when the condition fails leaves the long press unconsumed,
                    // so normal click handling still runs.
                    boolean isAdmin = false;
                    if (StatusCodes.defaultCode.equals("1")) {
                        isAdmin = true;
                        commentatorId = item.accountId;
                        CommentFeedbackAdapter.this.position = position;
                        DialogUtils.showCustomDialog(context, R.layout.dialog_admin_manager_in_product_detail, deleteMenuIds, menuClickListener);
                    }
                    return isAdmin;
                }
            });
            praiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        // With an empty token the user is sent to the phone login screen instead
                        // of praising.
                        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                            context.startActivity(new Intent(context, LoginPhoneActivity.class));
                        } else {
                            praiseListener.onPraiseClick(item);
                        }
                    }
                }
            });

            // An empty avatar URL skips loading, so the image view keeps what it showed before.
            if (!TextUtils.isEmpty(item.userAvatar)) {
                ImageLoader.displayImage(item.userAvatar,avatarView,R.drawable.imgbg_defalut);
            }
            ViewUtils.setText(nicknameView, item.nickName);
            ViewUtils.setText(titleView, item.feedbackReason);
            // An empty createTime leaves the time view's earlier text in place.
            if (!TextUtils.isEmpty(item.createTime)) {
                TimeUtil.setTime(item.createTime, timeView, false);
            }
            ViewUtils.setText(readView, item.readNum);
            ViewUtils.setText(praiseView, item.praiseNum);
            // Grade must be an integer string, e.g. "4" calls setStar(4). A parse failure is
            // swallowed and the bar is left unchanged.
            if (!TextUtils.isEmpty(item.grade)) {
                try {
                    ratingBar.setStar(Integer.parseInt(item.grade));
                } catch (Exception e) {

                }
            }

            //点赞状态 1:未点赞 2:已点赞
            if (TextUtils.equals(item.praiseFlag, "2")) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are first set to its minimum size. A praiseFlag other than "1" or "2" keeps the
                // icon from the row's previous bind.
                Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_praise_bg, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseView.setCompoundDrawables(drawable, null, null, null);
            } else if (TextUtils.equals(item.praiseFlag, "1")) {
                Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.praise_nomal, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseView.setCompoundDrawables(drawable, null, null, null);
            }

            //加载更多
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // Fires when the last visible row is within two of the end. With 20 comments, last
            // visible positions 18, 19 or 20 trigger it. It passes this row's position and can
            // fire on several binds in a row, so the listener must cope with repeats.
            if (getCount() - 2 <= lastVisiblePosition && lastVisiblePosition <= getCount()) {
                loadMoreListener.onLoadMore(position);
            }
        }
    }

    /**
     * Ids of the dialog items that get menuClickListener.
     */
    private int[] deleteMenuIds = new int[]{R.id.text_delete_comment, R.id.text_one_key_delete_gossip};
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // operation is "1" for text_one_key_delete_gossip and "2" for text_delete_comment; any
            // other id leaves it unset. accountId is the current user and commentatorId is the
            // author of the long-pressed row.
            final Map<String, String> params = new HashMap<>();
            switch (v.getId()) {
                case R.id.text_one_key_delete_gossip:
                    params.put("operation", "1");
                    break;
                case R.id.text_delete_comment:
                    params.put("operation", "2");
                    break;
            }
            params.put("accountId", AppConfig.UserInfo.accountId);
            params.put("commentatorId", commentatorId);
            params.put("productId", productId);

            // The dialog is dismissed before the request starts, whatever the outcome.
            DialogUtils.dismissCustomDialog();

            HttpApi.deleteLoanHomePost(v.getContext(), params, new ResponseCallback() {
                @Override
                public void onSucceed(Context context, Object other) {
                    handleSucceed(context, (String) other);
                }

                public void handleSucceed(Context context, String result) {
                    ToastUtils.showToast(CommentFeedbackAdapter.this.context.getResources().getString(R.string.text_operating_success));
                    // Either operation removes only the single row at the stored position, then
                    // redraws.
                    if (params.get("operation").equals("1") || params.get("operation").equals("2")) {
                        getComments().remove(CommentFeedbackAdapter.this.position);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Context context, String message) {
                    // A failure only shows a toast; the list is not touched.
                    ToastUtils.showToast(CommentFeedbackAdapter.this.context.getResources().getString(R.string.text_find_error));
                }

                @Override
                public void onFinished(Context context) {

                }
            });
        }
    };


    //加载更多接口
    public interface OnLoadMoreListener {
        /**
         * Receives the position of the row whose bind triggered it.
         */
        void onLoadMore(Integer page);
    }

    public interface OnPraiseClickListener {
        void onPraiseClick(CommentFeedbackListItem item);
    }
}
