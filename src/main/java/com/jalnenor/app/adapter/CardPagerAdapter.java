/*
 * Builds ViewPager cards for items that may be PostListBean.DataBean posts or CommunityListEntity
 * articles. instantiateItem inflates a card, adds it to the container, fills it in bindCard and
 * records its cardView in cardLayouts at its position. destroyItem removes the view and empties
 * that slot. bindCard picks fields and click behaviour by the item's runtime type: a post saves a
 * tracker and opens BBSDetailActivity, while an article opens its link with a tracking bundle.
 * Each card shows its 1-based page number over pageCount.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.activity.bbs.BBSDetailActivity;
import com.jalnenor.app.entity.CommunityListEntity;
import com.jalnenor.app.entity.PostListBean;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.HtmlUtils;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter<T> extends PagerAdapter {
    private int iconSize = 0;
    private int itemMargin = 0;
    private LinearLayout.LayoutParams itemParams;
    private List<T> items;
    private Context context;
    private List<RelativeLayout> cardLayouts;
    private int pageCount;
    private int cardWidth;

    public CardPagerAdapter(Context context) {
        this.context = context;
        iconSize = ClickUtils.dp2px(this.context, 24);
        itemMargin = ClickUtils.dp2px(this.context, 8);
        // itemParams describes a 24dp square with an 8dp gap on its right.
        itemParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        itemParams.setMargins(0, 0, itemMargin, 0);
        items = new ArrayList<>();
        cardLayouts = new ArrayList<>();
        // The card width is the screen width minus 40dp, and bindCard uses it to size the top
        // image.
        cardWidth = ClickUtils.getScreenWidth(context) - ClickUtils.dp2px(context, 40);
    }

    private void bindCard(final T item, View view, final int position) {
        TextView tagView = (TextView) view.findViewById(R.id.tv_tag);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        TextView curPageView = (TextView) view.findViewById(R.id.tv_cur_page);
        TextView totalPageView = (TextView) view.findViewById(R.id.tv_total_page);
        ImageView topImageView = (ImageView) view.findViewById(R.id.iv_top_img);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topImageView.getLayoutParams();
        // The top image keeps a fixed ratio to the card width, so a 960 px card gives (int)(960 *
        // 0.322) = 309 px. The cast assumes the image's parent is a RelativeLayout.
        layoutParams.height = (int) (cardWidth * 0.322);
        topImageView.setLayoutParams(layoutParams);
        TextView topContentView = (TextView) view.findViewById(R.id.tv_top_content);
        TextView readView = (TextView) view.findViewById(R.id.tv_read);
        TextView commentView = (TextView) view.findViewById(R.id.tv_comment);
        TextView likeNumView = (TextView) view.findViewById(R.id.tv_like_num);

        // Community articles fill only the tag and title. Items of any other type get only the
        // page counter and a click listener that does nothing.
        if (item instanceof PostListBean.DataBean) {
            PostListBean.DataBean data = (PostListBean.DataBean) item;
            ViewUtils.setEssenceTag(this.context, tagView, data.isEssenceColor, data.isEssenceStr);
            ViewUtils.setText(titleView, data.articlePostTitle);
            ImageLoader.display(data.labelBackgroundImg, topImageView, 0);
            ViewUtils.setText(topContentView, HtmlUtils.toPlainText(data.breviaryContent));
            ViewUtils.setText(readView, data.readNum);
            ViewUtils.setText(commentView, data.numberComment);
            ViewUtils.setText(likeNumView, data.thumbUpNumber);
        } else if (item instanceof CommunityListEntity) {
            CommunityListEntity entity = (CommunityListEntity) item;
            ViewUtils.setEssenceTag(this.context, tagView, entity.isEssenceColor, entity.isEssenceStr);
            ViewUtils.setText(titleView, entity.articleTitle);
        }

        // Positions are zero-based, so with five items the first card reads "1" and "/5".
        ViewUtils.setText(curPageView, String.valueOf(position + 1));
        ViewUtils.setText(totalPageView, "/" + pageCount);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters out taps that come too soon after the previous one.
                if (!ClickUtils.isFastClick()) {
                    if (item instanceof PostListBean.DataBean) {
                        PostListBean.DataBean lItem = (PostListBean.DataBean) item;
                        Analytics.EventTracker.onEvent(v.getContext(), String.valueOf(position), "bbs_all_fragment_top");
                        //来源追踪
                        TrackerEntity tracker = TrackerUtils.createTracker(v.getContext(), "xulu://shequ.guanjia.com");
                        tracker.areaId = "3";
                        tracker.pageId = lItem.accountId;
                        tracker.index = "2";
                        TrackerUtils.saveTracker(v.getContext(),tracker);
                        //埋点结束
                        //跳转到帖子详情页面
                        Intent intent = new Intent(v.getContext(), BBSDetailActivity.class);
                        intent.putExtra("prefectureId", "");
                        // The post id and the attention flag are sent as strings by joining them
                        // with an empty string.
                        intent.putExtra("articlePostId", "" + lItem.articlePostId);
                        intent.putExtra("isCollection", "" + lItem.isAttention);
                        intent.putExtra("accountId", lItem.accountId);
                        v.getContext().startActivity(intent);
                    } else if (item instanceof CommunityListEntity) {
                        CommunityListEntity lItem = (CommunityListEntity) item;
                        String url = lItem.linkUrlH;
                        // A logged-in user, meaning one with a non-empty token, is sent by userId;
                        // otherwise userId is left empty. For a link L, userId 7 and articleId 9,
                        // the result is L?userId=7&articleId=9, or L?userId=&articleId=9 when
                        // nobody is logged in.
                        if (!TextUtils.isEmpty(AppConfig.UserInfo.userToken)) {
                            url = url + "?userId=" + AppConfig.UserInfo.userId + "&articleId=" + lItem.articleId;
                        } else {
                            url = url + "?userId=&articleId=" + lItem.articleId;
                        }
                        //自己埋点
                        Analytics.EventTracker.onEvent(v.getContext(), String.valueOf(position), "bbs_opening_raiders_fragment_top");
                        //来源追踪
                        Bundle bundle = new Bundle();
                        bundle.putString("areaId", "3");
                        bundle.putString("pageId", lItem.articleId);
                        bundle.putString("index", "2");
                        AppUtils.openUrlWithBundle(v.getContext(), url, bundle);
                    }
                }
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The guard skips positions that were never recorded, where set would throw
        // IndexOutOfBoundsException.
        if (position < cardLayouts.size()) {
            cardLayouts.set(position, null);
        }
    }

    @Override
    public int getCount() {
        // pageCount is refreshed only here, as a side effect, and bindCard reads it for the total,
        // so the total is the size seen by the most recent getCount call.
        pageCount = items.size();
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with the container as parent but attachToRoot false keeps the card's layout
        // params from the XML; addView then attaches the card.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_classify_top_card, container, false);
        container.addView(view);
        bindCard(items.get(position), view, position);
        RelativeLayout cardView = (RelativeLayout) view.findViewById(R.id.cardView);
        // cardLayouts is padded with empty slots up to this position, because set does not grow
        // the list.
        while (cardLayouts.size() <= position) {
            cardLayouts.add(null);
        }
        cardLayouts.set(position, cardView);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself as the page key, so the match is by identity.
        return view == o;
    }

}
