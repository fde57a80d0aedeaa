/*
 * Lists top community articles. Each row shows the title, the read count (shown in units of 10,000
 * once it reaches five characters) and an essence tag. Tapping a row builds an article URL and
 * opens it with AppUtils.openUrlWithBundle. Items come from BaseListAdapter's getItem, and getView
 * reuses rows through ViewHolder tags.
 */
package com.jalnenor.app.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.base.BaseListAdapter;
import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.entity.CommunityListEntity;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

import java.text.DecimalFormat;

public class StrategyTopAdapter extends BaseListAdapter<CommunityListEntity> {

    @Override
    public View getView(final int i, final View convertView, final ViewGroup parent) {
        final View view;
        final ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the parent does not apply the root layout params.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_top, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = ((ViewHolder) view.getTag());
        }
        // Each call rebinds the tag, title, count and click listener, so a recycled row shows only
        // the current item.
        holder.bind(getItem(i), i);
        return view;
    }

    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.tv_see)
        TextView mSee;
        @BindView(R.id.tv_tag)
        TextView mTag;
        View itemView;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
            this.itemView = v;
        }

        private void bind(final CommunityListEntity entity, final int position) {
            // The tag is hidden before setColoredTag receives the essence color and text, so its
            // final visibility depends on that helper.
            mTag.setVisibility(View.GONE);
            ViewUtils.setColoredTag(itemView.getContext(), mTag, entity.isEssenceColor, entity.isEssenceStr);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        // With a token, userId 7 and articleId 42, the URL ends in
                        // "?userId=7&articleId=42"; without a token it ends in
                        // "?userId=&articleId=42". The query is appended directly to linkUrlH.
                        String url = entity.linkUrlH;
                        if (!TextUtils.isEmpty(AppConfig.UserInfo.token)) {
                            url = url + "?userId=" + AppConfig.UserInfo.userId + "&articleId=" + entity.articleId;
                        } else {
                            url = url + "?userId=" + "&articleId=" + entity.articleId;
                        }
                        // Records the row position under the top-list event id before opening the
                        // URL.
                        Analytics.EventTracker.track(v.getContext(), String.valueOf(position), "bbs_opening_raiders_fragment_top");
                        Bundle bundle = new Bundle();
                        // The bundle passes areaId "3", the article id as pageId, and index "2"
                        // along with the URL.
                        bundle.putString("areaId", "3");
                        bundle.putString("pageId", entity.articleId);
                        bundle.putString("index", "2");
                        AppUtils.openUrlWithBundle(v.getContext(), url, bundle);
                    }
                }
            });

            ViewUtils.setText(mTitle, entity.articleTitle);
            String readNum = entity.readNum;
            // Five or more characters are shown in units of 10,000 with two decimals, so "250000"
            // becomes "25.00万"; non-numeric text of that length makes parseDouble throw.
            if (!TextUtils.isEmpty(entity.readNum) && entity.readNum.length() >= 5) {
                double read = Double.parseDouble(entity.readNum);
                double multiBy10k = read / 10000;
                DecimalFormat df = new DecimalFormat("######0.00");
                readNum = df.format(multiBy10k) + "万";
            }
            ViewUtils.setText(mSee, readNum);
        }
    }
}
