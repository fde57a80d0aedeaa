/*
 * Shows a list of MessageBean entries in a ListView. The adapter owns the list, and callers
 * replace or extend it through setMessages and appendMessages. getView recycles rows through a
 * ViewHolder kept in the row's tag, which fills the date, title, content and banner image. Tapping
 * a row opens the message's linkUrlH, unless the tap comes too soon after the last one.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.entity.MessageBean;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.ScreenUtils;
import com.jalnenor.app.util.TimeUtil;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.views.RoundAngleImageView;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

public class AMessageAdapter extends BaseAdapter {
    private List<MessageBean> messages = new ArrayList<>();
    private ListView listView;
    private Context context;

    public AMessageAdapter(Context context, ListView listView) {
        this.listView = listView;
        this.context = context;
    }

    public MessageBean getMessage(int position) {
        return messages.get(position);
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list adds nothing, but observers are still notified, so clear followed by
     * appendMessages(null) leaves an empty, refreshed list.
     */
    public void appendMessages(List<MessageBean> m) {
        if (m != null && m.size() > 0) {
            messages.addAll(m);
        }
        notifyDataSetChanged();
    }

    /**
     * Observers are notified twice, once from clear and once from appendMessages.
     */
    public void setMessages(List<MessageBean> m) {
        clear();
        appendMessages(m);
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
        // The id is just the row index, so a row's id changes whenever rows are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_latest_activity,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getMessage(position), position);
        return convertView;
    }

    class ViewHolder {
        // 日期
        @BindView(R.id.tv_date)
        TextView mDate;
        // 标题
        @BindView(R.id.tv_title)
        TextView mTitle;
        // 图标
        @BindView(R.id.iv_content)
        RoundAngleImageView mIcon;
        // 内容
        @BindView(R.id.tv_content)
        TextView mContent;
        //信息
        @BindView(R.id.tv_info)
        TextView mTvInfo;

        View itemView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final MessageBean message, final int position) {
            // The listener is replaced on every bind, so it always refers to the message now
            // shown, not the one the row held before it was recycled.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickUtils.isFastClick()) {
                        AppUtils.openUrl(view.getContext(),message.linkUrlH);
                    }
                }
            });


            // An empty createTime clears the date text; otherwise a recycled row would keep the
            // previous message's date.
            if (!TextUtils.isEmpty(message.createTime)) {
                TimeUtil.setTimeText(message.createTime,mDate,false);
            } else {
                mDate.setText("");
            }
            ViewUtils.setText(mTitle, message.title);
            ViewUtils.setText(mContent,message.content);
            // Sizes the banner after layout to the screen width divided by 2.5, so 1080 px gives
            // 432 px. The cast assumes the icon sits in a RelativeLayout. If the icon has no
            // params yet, it gets new ones that match the parent's width.
            mIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIcon.getLayoutParams();
                    int height = (int) (ScreenUtils.getScreenWidth(itemView.getContext()) /2.5f);
                    if (layoutParams == null) {
                        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    } else {
                        layoutParams.height = height;
                    }
                    mIcon.setLayoutParams(layoutParams);
                    // Removing the listener makes each registration run only once.
                    mIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            ImageLoader.display(message.messageUrl, mIcon, R.drawable.imgbg_defalut);
        }
    }
}
