/*
 * Lists a user's forum notifications, such as comments, praises, follows and new posts, and opens
 * the matching screen when a row or avatar is tapped. Messages live in the public messages list,
 * which setMessages and appendMessages fill. While showAll is false, getCount returns
 * visibleCount, so only the leading messages counted by updateVisibleCount are shown, and that
 * count changes only when updateVisibleCount runs. getView binds each row through
 * MessageViewHolder, which also asks loadMoreListener for more when the list reaches its
 * second-last row.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import com.jalnenor.app.activity.bbs.BBSDetailActivity;
import com.jalnenor.app.activity.bbs.FansAndConcernActivity;
import com.jalnenor.app.activity.bbs.OtherUserActivity;
import com.jalnenor.app.entity.UnreadMessageListBean;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.widget.MixtureTextView;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseListAdapter {
    /**
     * Public, so callers can replace it; getCount and getUnreadItem check it for null.
     */
    public List<UnreadMessageListBean.UnreadListBean> messages = new ArrayList<>();
    /**
     * Number of rows shown while showAll is false; only updateVisibleCount sets it, not
     * setMessages or appendMessages.
     */
    public int visibleCount = 0;
    /**
     * When true, getCount returns the full message count instead of visibleCount.
     */
    public boolean showAll;
    private ListView listView;
    private MessageLoadMoreListener loadMoreListener = null;
    private Context context;

    /**
     * Every row bind reads listView and calls loadMoreListener, so neither may be null; context
     * starts the screens that rows open.
     */
    public MessageAdapter(ListView listView, Context context, MessageLoadMoreListener loadMoreListener) {
        this.listView = listView;
        this.loadMoreListener = loadMoreListener;
        this.context = context;
    }

    /**
     * Returns null only for a null or empty list; a position past the end still reaches List.get
     * and throws IndexOutOfBoundsException.
     */
    public UnreadMessageListBean.UnreadListBean getUnreadItem(int position) {
        if (messages == null || messages.size() == 0) {
            return null;
        }
        return messages.get(position);
    }

    /**
     * Counts the messages before the first one whose isRead is "2". For example, isRead values 1,
     * 1, 2, 1 give 2. When no message has "2", the result is the message count, so three
     * messages give 3.
     */
    public void updateVisibleCount() {
        visibleCount = 0;
        for (int i = 0; i < messages.size(); i++) {
            if (!TextUtils.isEmpty(messages.get(i).isRead) && messages.get(i).isRead.equals("2")) {
                break;
            }
            visibleCount = i + 1;
        }
    }

    /**
     * A null or empty list is ignored, so the old messages stay; a non-empty one replaces them.
     * When showAll is false, call updateVisibleCount afterwards, or the row count stays as it was.
     */
    public void setMessages(List<UnreadMessageListBean.UnreadListBean> messages) {
        if (messages != null && messages.size() > 0) {
            this.messages.clear();
            this.messages.addAll(messages);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds a later page; a null or empty page changes nothing.
     */
    public void appendMessages(List<UnreadMessageListBean.UnreadListBean> messages) {
        if (messages != null && messages.size() > 0) {
            this.messages.addAll(messages);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Example: five messages whose third has isRead "2" give visibleCount 2, so two rows show
        // while showAll is false and five once it is true.
        if (!showAll) {
            return visibleCount;
        }
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getUnreadItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bbs_message_issue, null);
            holder = new MessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        holder.bind(getUnreadItem(position), position);

        return convertView;
    }

    public interface MessageLoadMoreListener {
        void onLoadMore(Integer position);
    }

    class MessageViewHolder {
        View itemView;
        private CircleImageView avatarView;
        private TextView nicknameView;
        private TextView timeView;
        private TextView titleView;
        private MixtureTextView contentView;
        private ImageView tagIcon;

        public MessageViewHolder(View view) {
            itemView = view;
            avatarView = (CircleImageView) view.findViewById(R.id.iv_icon);
            nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (MixtureTextView) view.findViewById(R.id.tv_content);
            tagIcon = (ImageView) view.findViewById(R.id.tv_tag);
        }

        /**
         * Every call sets the avatar, nickname and time. The title, tag icon and content change
         * only for a known operationType, and Html.fromHtml renders the title text as HTML.
         */
        public void bind(final UnreadMessageListBean.UnreadListBean item, final int position) {
            ImageLoader.loadIcon(item.userAvatar, avatarView, R.drawable.imgbg_defalut);
            ViewUtils.setText(nicknameView, item.nickname);
            ViewUtils.setText(timeView, item.beforeTime);

            if (!TextUtils.isEmpty(item.operationType)) {
                // Types 1 and 2 are comments, 3 praises a post, 4 praises a comment, 5 is a
                // follow, and 6 is a new post. Type 5 blanks the title, and unknown types change none
                // of the views.
                switch (item.operationType) {
                    case "1": {
                        if (!TextUtils.isEmpty(item.postContent)) {
                            titleView.setText(Html.fromHtml(item.postContent));
                        } else {
                            titleView.setText(" ");
                        }
                        tagIcon.setImageResource(R.drawable.icon_message_comment);

                        if (!TextUtils.isEmpty(item.operationContent)) {
                            contentView.setText(" " + item.operationContent);
                        } else {
                            contentView.setText(" ");
                        }
                        break;
                    }
                    case "2": {
                        if (!TextUtils.isEmpty(item.replyContent)) {
                            titleView.setText(Html.fromHtml(item.replyContent));
                        } else {
                            titleView.setText("  ");
                        }
                        tagIcon.setImageResource(R.drawable.icon_message_comment);
                        if (!TextUtils.isEmpty(item.operationContent)) {
                            contentView.setText(" " + item.operationContent);
                        } else {
                            contentView.setText(" ");
                        }
                        break;
                    }
                    case "3": {//赞了文章
                        if (!TextUtils.isEmpty(item.postContent)) {
                            titleView.setText(Html.fromHtml(item.postContent));
                        } else {
                            titleView.setText(" ");
                        }
                        tagIcon.setImageResource(R.drawable.icon_message_praise);
                        contentView.setText(" 赞了您");
                        break;
                    }
                    case "4": {//赞了评论
                        if (!TextUtils.isEmpty(item.commentContent)) {
                            titleView.setText(Html.fromHtml(item.commentContent));
                        } else {
                            titleView.setText(" ");
                        }
                        tagIcon.setImageResource(R.drawable.icon_message_praise);
                        contentView.setText(" 赞了您");

                        break;
                    }
                    case "5":
                        titleView.setText(" ");
                        tagIcon.setImageResource(R.drawable.icon_message_attention);
                        contentView.setText(" 关注了您");
                        break;
                    case "6": {
                        if (!TextUtils.isEmpty(item.postContent)) {
                            titleView.setText(Html.fromHtml(item.postContent));
                        } else {
                            titleView.setText(" ");
                        }
                        tagIcon.setImageResource(R.drawable.icon_message_publish);
                        contentView.setText(" 发布新帖啦");
                        break;
                    }
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        // Types 1 to 4 and 6 open the post detail with the post id and the
                        // poster's account; type 5 opens FansAndConcernActivity with from set to
                        // 2; other types do nothing.
                        if (TextUtils.equals("1", item.operationType)
                                || TextUtils.equals("2", item.operationType)
                                || TextUtils.equals("3", item.operationType)
                                || TextUtils.equals("4", item.operationType)
                                || TextUtils.equals("6", item.operationType)) {
                            Intent intent = new Intent(v.getContext(), BBSDetailActivity.class);
                            intent.putExtra("articlePostId", item.postId);//帖子ID
                            intent.putExtra("isCollection", "1");//是否收藏
                            intent.putExtra("accountId", item.postAcId);//此帖子发布人
                            // A later putExtra with the same key replaces this commentId, so it
                            // ends as replyId for type 4 and as currReplyId for the other types.
                            intent.putExtra("commentId", item.commentId);

                            if (TextUtils.equals("4", item.operationType)) {
                                intent.putExtra("commentId", item.replyId);
                            } else {
                                intent.putExtra("commentId", item.currReplyId);
                            }
                            // Only comment types 1 and 2 also pass replyId and replyNickName.
                            if (TextUtils.equals("1", item.operationType) || TextUtils.equals("2", item.operationType)) {
                                intent.putExtra("replyId", item.currReplyId);
                                intent.putExtra("replyNickName", item.nickname);
                            }
                            // Started from the adapter's context rather than from the tapped
                            // view's context.
                            context.startActivity(intent);
                        }
                        if (TextUtils.equals("5", item.operationType)) {
                            Intent intent = new Intent(v.getContext(), FansAndConcernActivity.class);
                            intent.putExtra("from", 2);
                            context.startActivity(intent);
                        }
                    }
                }
            });


            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickUtils.isFastClick()) {
                        // Skipped when operationAcId is empty. The current account, compared with
                        // AppConfig.UserInfo.accountId, opens OtherUserActivity with user 2 and
                        // logs BBS_center_mine. Any other account opens it with user 1 and its
                        // account id, and logs BBS_center_others.
                        if (!TextUtils.isEmpty(item.operationAcId)) {
                            if (!item.operationAcId.equals(AppConfig.UserInfo.accountId)) {
                                Analytics.EventTracker.onEvent(view.getContext(), "BBS_center_others");
                                Intent intent = new Intent(view.getContext(), OtherUserActivity.class);
                                intent.putExtra("user", 1);
                                intent.putExtra("accountId", item.operationAcId);
                                context.startActivity(intent);
                            } else {
                                Analytics.EventTracker.onEvent(view.getContext(), "BBS_center_mine");
                                Intent intent = new Intent(view.getContext(), OtherUserActivity.class);
                                intent.putExtra("user", 2);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });

            // Requests the next page when the last visible position equals getCount() - 2, for
            // example 8 with ten rows. With showAll false, getCount is visibleCount, so only the
            // shown rows count.
            int lastPosition = listView.getLastVisiblePosition();
            if (getCount() - 2 == lastPosition) {
                loadMoreListener.onLoadMore(position);
            }
        }
    }
}
