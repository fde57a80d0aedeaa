/*
 * Lists top PostListBean.DataBean posts, each row showing a title, a read count and an essence
 * tag, with rows recycled through a ViewHolder kept in the view's tag. A tap records an analytics
 * event and a source tracker, then opens BBSDetailActivity with the post's ids. Items come from
 * BaseListAdapter through getItem.
 */
package com.jalnenor.app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.base.BaseListAdapter;
import com.jalnenor.app.activity.bbs.BBSDetailActivity;
import com.jalnenor.app.entity.PostListBean;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.ViewUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.zhiqianba.app.R;

import java.text.DecimalFormat;

public class ClassifyTopAdapter extends BaseListAdapter<PostListBean.DataBean> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Only new rows are inflated and have their views looked up; recycled rows reuse the
            // holder from the tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_top, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position), position);
        return convertView;
    }

    class ViewHolder {
        // 标题
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.tv_see)
        TextView mSee;
        @BindView(R.id.tv_tag)
        TextView mTag;
        View itemView;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        private void bind(final PostListBean.DataBean data, final int position) {
            // A new listener on each bind keeps the click tied to the data and position of the row
            // now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        //自己埋点
                        Analytics.EventTracker.onEvent(v.getContext(), String.valueOf(position), "bbs_all_fragment_top");
                        //来源追踪
                        TrackerEntity tracker = TrackerUtils.createTracker(v.getContext(), "xulu://shequ.guanjia.com");
                        tracker.areaId = "3";
                        tracker.pageId = data.accountId;
                        tracker.index = "2";
                        TrackerUtils.saveTracker(v.getContext(),tracker);
                        //埋点结束
                        //跳转到帖子详情页面
                        Intent intent = new Intent(v.getContext(), BBSDetailActivity.class);
                        // These are the same extras the post cards in CardPagerAdapter send: an
                        // empty prefectureId, plus the post id and attention flag turned into
                        // strings.
                        intent.putExtra("prefectureId", "");
                        intent.putExtra("articlePostId", "" + data.articlePostId);
                        intent.putExtra("isCollection", "" + data.isAttention);
                        intent.putExtra("accountId", data.accountId);
                        v.getContext().startActivity(intent);
                    }
                }
            });

            ViewUtils.setText(mTitle, data.articlePostTitle);
            // Counts of five or more characters are shown in units of ten thousand with two
            // decimals. For example, "123456" becomes 123456 / 10000 = 12.3456, which is formatted
            // as 12.35 with the 万 suffix. Shorter or empty values are shown as they are.
            String readNum = data.readNum;
            if (!TextUtils.isEmpty(data.readNum)) {
                if (data.readNum.length() >= 5) {
                    double totalPrice = Double.parseDouble(data.readNum);
                    DecimalFormat df = new DecimalFormat("######0.00");
                    readNum = df.format(totalPrice / 10000) + "万";
                }
            }
            ViewUtils.setText(mSee, readNum);
            // The tag's colour and text come from the post's own essence fields.
            ViewUtils.setEssenceTag(itemView.getContext(), mTag, data.isEssenceColor, data.isEssenceStr);
        }
    }
}
