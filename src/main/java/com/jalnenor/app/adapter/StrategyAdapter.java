/*
 * ListView adapter for community strategy articles. Each row shows an image, a title with an
 * optional colored type tag, and read and praise counts, which are abbreviated once they reach
 * five characters. Tapping a row opens ArticlePostDetailActivity. setItems replaces the contents
 * by clearing and then appending, and getView reuses rows through ViewHolder tags and rebinds
 * every field on each call. When listView is set, binding a row while the second-to-last position
 * is the last visible one reports that row's position to reachEndListener.
 */
package com.jalnenor.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.activity.bbs.ArticlePostDetailActivity;
import com.jalnenor.app.entity.CommunityListEntity;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.widget.MixtureTextView;
import com.zhiqianba.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StrategyAdapter extends BaseAdapter {
    /**
     * Starts empty, is changed only by clear and addItems, and is never reassigned.
     */
    private List<CommunityListEntity> items = new ArrayList<>();

    /**
     * Read during binding to find the last visible position; while it is null, end-of-list checks
     * are skipped.
     */
    private ListView listView;

    public interface OnReachEndListener {
        void onReachPosition(Integer p);
    }

    /**
     * While null, end-of-list reports are dropped.
     */
    private OnReachEndListener reachEndListener = null;

    public CommunityListEntity getEntity(final int i) {
        return items.get(i);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Null or empty input changes nothing and sends no notification.
     */
    public void addItems(final List<CommunityListEntity> fields) {
        if (fields != null && fields.size() > 0) {
            items.addAll(fields);
            notifyDataSetChanged();
        }
    }

    /**
     * Even with null or empty input, clear still empties the list and notifies.
     */
    public void setItems(final List<CommunityListEntity> fields) {
        clear();
        addItems(fields);
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(final int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are positions, so an id follows the slot rather than the article when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view;
        final ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the parent does not apply the root layout params.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bbs_strategy, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = ((ViewHolder) view.getTag());
        }
        // Every call rebinds all fields and the click listener, so nothing from a recycled row's
        // earlier item is left.
        holder.bind(getEntity(position), position);
        return view;
    }

    class ViewHolder {
        @BindView(R.id.tv_tag)
        TextView mTvTag;
        @BindView(R.id.tv_content)
        MixtureTextView mTvContent;
        @BindView(R.id.readNum)
        TextView mReadNum;
        @BindView(R.id.commentNum)
        TextView mCommentNum;
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_content_no)
        TextView mNoTag;
        View itemView;

        ViewHolder(View v) {
            this.itemView = v;
            ButterKnife.bind(this, v);
        }

        public void bind(final CommunityListEntity entity, final int position) {
            ImageLoader.load( entity.articleImg, mIvIcon, R.drawable.itembg_defalut );
            // With a titleType, two spaces are put before the title in mTvContent; with no title,
            // a single space is set.
            if (!TextUtils.isEmpty(entity.articleTitle)){
                if (!TextUtils.isEmpty(entity.titleType)){
                    mTvContent.setText("  "+entity.articleTitle);
                }else {
                    mTvContent.setText(entity.articleTitle);
                }
            }else {
                mTvContent.setText(" ");
            }

            // Every branch sets all three visibilities, so a recycled row cannot keep an earlier
            // layout. With a type, mTvTag and mTvContent show; without one, only mNoTag shows the
            // plain title.
            if(!TextUtils.isEmpty(entity.titleType)){
                mTvTag.setVisibility(View.VISIBLE);
                mTvContent.setVisibility(View.VISIBLE);
                mNoTag.setVisibility(View.GONE);
                ViewUtils.setColoredTag(itemView.getContext(), mTvTag, "#356BFE", entity.titleType);
            }else {
                mTvContent.setVisibility(View.GONE);
                mTvTag.setVisibility(View.GONE);
                mNoTag.setVisibility(View.VISIBLE);
                mNoTag.setText(entity.articleTitle);
            }
            String readNum = entity.readNum;
            // Counts of five or more characters are shown in units of 10,000 with two decimals and
            // the 万 suffix, so "150000" becomes "15.00万" and "9999" is shown as it is. Text of
            // that length that is not numeric makes parseDouble throw NumberFormatException.
            if (!TextUtils.isEmpty(entity.readNum) && entity.readNum.length() >= 5) {
                double read = Double.parseDouble(entity.readNum);
                double multiBy10k = read / 10000;
                DecimalFormat df = new DecimalFormat("######0.00");
                readNum = df.format(multiBy10k) + "万";
            }
            ViewUtils.setText(mReadNum, readNum);

            String commentNum = entity.praiseNum;
            // The praise count goes through the same abbreviation and is shown in mCommentNum.
            if (!TextUtils.isEmpty(entity.praiseNum) && entity.praiseNum.length() >= 5) {
                double read = Double.parseDouble(entity.praiseNum);
                double multiBy10k = read / 10000;
                DecimalFormat df = new DecimalFormat("######0.00");
                commentNum = df.format(multiBy10k) + "万";
            }
            ViewUtils.setText(mCommentNum, commentNum);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick drops taps that follow too closely after an earlier one.
                    if (!ClickUtils.isFastClick()) {
                        String url = entity.linkUrlH;
                        if (!TextUtils.isEmpty(AppConfig.UserInfo.token)) {
                            url = url + "?userId=" + AppConfig.UserInfo.userId + "&articleId=" + entity.articleId;
                        } else {
                            url = url + "?userId=" + "&articleId=" + entity.articleId;
                        }
                        // Records the row position under the list event id before navigating.
                        Analytics.EventTracker.track(v.getContext(), String.valueOf(position), "bbs_opening_raiders_fragment_list");

                        // The detail activity receives areaId "2", the article id as
                        // articlePostId, and index "2".
                        Bundle bundle = new Bundle();
                        bundle.putString("areaId", "2");
                        bundle.putString("articlePostId", entity.articleId);
                        bundle.putString("index", "2");
                        Intent intent = new Intent(v.getContext(),ArticlePostDetailActivity.class);
                        intent.putExtras(bundle);
                        v.getContext().startActivity(intent);
                    }
                }
            });

            // With 20 items, any row bound while the last visible position is 18 reports its own
            // position, so several rows bound in that state can each report.
            if (listView != null) {
                final int lastVisiblePosition = listView.getLastVisiblePosition();
                if (StrategyAdapter.this.getCount() - 2 == lastVisiblePosition) {
                    if (StrategyAdapter.this.reachEndListener != null) {
                        StrategyAdapter.this.reachEndListener.onReachPosition(position);
                    }
                }
            }
        }
    }
}
