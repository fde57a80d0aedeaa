/*
 * Lists messages in item_message rows, each with a title, HTML-rendered content, a formatted date
 * and a divider whose visibility depends on position. Callers fill the backing list with
 * addMessages or swap it with replaceMessages. Tapping a row opens MessageDetailActivity with the
 * whole message passed as the "message_detail" extra.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.activity.usercenter.MessageDetailActivity;
import com.jalnenor.app.entity.MessageBean;
import com.jalnenor.app.util.TimeUtil;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter2 extends BaseAdapter {
    private Context context;
    private ListView listView;

    /**
     * Changed only through clearMessages and addMessages, and each of them notifies the ListView.
     */
    private List<MessageBean> messages = new ArrayList<MessageBean>();

    public MessageAdapter2(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public MessageBean getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty batch still triggers notifyDataSetChanged, though the data stays as it was.
     */
    public void addMessages(List<MessageBean> other) {
        if (other != null && other.size() > 0) {
            messages.addAll(other);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears and then adds, so observers get two notifications; passing null or an empty list
     * leaves the adapter empty.
     */
    public void replaceMessages(List<MessageBean> other) {
        clearMessages();
        addMessages(other);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            // The holder is stored in the tag so recycled rows skip the findViewById lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message,
                    null);
            holder = new MessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        holder.bind(getMessage(position), position);
        return convertView;
    }

    class MessageViewHolder {
        private final TextView titleView;
        private final TextView contentView;
        private final TextView dateView;
        View itemView;
        View dividerView;

        public MessageViewHolder(View itemView) {
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.message_title);
            contentView = (TextView) itemView.findViewById(R.id.message_content);
            dateView = (TextView) itemView.findViewById(R.id.message_date);
            dividerView = itemView.findViewById(R.id.line);
        }

        public void bind(final MessageBean messageBean, int position) {
            // The listener is rebuilt on each bind so a recycled row opens the message it now
            // shows; fast repeat taps are ignored.
            this.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        Intent intent = new Intent(v.getContext(), MessageDetailActivity.class);
                        intent.putExtra("message_detail", messageBean);
                        v.getContext().startActivity(intent);
                    }
                }
            });

            ViewUtils.setText(titleView, messageBean.title);

            // Content is parsed as HTML. Empty content or date clears this recycled row's previous
            // text.
            if (!TextUtils.isEmpty(messageBean.content)) {
                contentView.setText(Html.fromHtml(messageBean.content));
            } else {
                contentView.setText("");
            }

            if (!TextUtils.isEmpty(messageBean.createTime)) {
                // TimeUtil formats the raw createTime string into the date view.
                TimeUtil.setDateText(messageBean.createTime, dateView);
            } else {
                dateView.setText("");
            }

            // Whether the divider shows is decided from the position alone.
            ViewUtils.setDividerVisible(position, dividerView);
        }
    }
}
