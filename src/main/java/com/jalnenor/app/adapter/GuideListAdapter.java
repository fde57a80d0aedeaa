/*
 * Lists guide articles in a ListView; each row shows an image, title, date, an optional category
 * tag, and read and praise counts. Data arrives through append or replaceAll. Tapping a row opens
 * the entry's link in WebActivity, with user and article ids appended as query parameters and
 * guideTitle as the page title. Category tags are read from HomeGuideFragment.tabTitles, indexed
 * by the entry's numeric titleType. As rows near the end are bound, GuideScrollListener.onNearEnd
 * asks the owner to fetch more.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.activity.usercenter.WebActivity;
import com.jalnenor.app.entity.CommunityListEntity;
import com.jalnenor.app.util.DateUtils;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.views.fragment.HomeGuideFragment;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

public class GuideListAdapter extends BaseAdapter {
  private GuideScrollListener listener = null;
  private Context context;
  private ListView listView;
  private List<CommunityListEntity> items = new ArrayList<CommunityListEntity>();
  /**
   * Used as the page title for every article opened from this list. A later setGuideTitle affects
   * only taps made after it.
   */
  private String guideTitle = "攻略详情";

  public GuideListAdapter(final ListView listView, final Context context,
      final GuideScrollListener listener) {
    this.listView = listView;
    this.context = context;
    this.listener = listener;
  }

  public CommunityListEntity getGuide(final int position) {
    return items.get(position);
  }

  public void clear() {
    items.clear();
    notifyDataSetChanged();
  }

  public void setGuideTitle(final String guideTitle) {
    this.guideTitle = guideTitle;
  }

  public void append(final List<CommunityListEntity> data) {
    // Null or empty pages add nothing and send no notification. replaceAll with an empty list
    // still redraws once, through clear.
    if (data != null && data.size() > 0) {
      items.addAll(data);
      notifyDataSetChanged();
    }
  }

  public void replaceAll(List<CommunityListEntity> data) {
    clear();
    append(data);
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(final int position) {
    return getGuide(position);
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    GuideViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.bbs_item, null);
      holder = new GuideViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (GuideViewHolder) convertView.getTag();
    }
    holder.bind(getGuide(position), position);
    return convertView;
  }

  class GuideViewHolder {
    View rootView;
    ImageView imageView;
    TextView titleView;
    TextView timeView;
    TextView flagView;
    TextView readView;
    TextView praiseView;


    public GuideViewHolder(View view) {
      rootView = view;
      imageView = (ImageView) view.findViewById(R.id.img);
      titleView = (TextView) view.findViewById(R.id.title);
      timeView = (TextView) view.findViewById(R.id.time);
      flagView = (TextView) view.findViewById(R.id.flag);
      readView = (TextView) view.findViewById(R.id.read);
      praiseView = (TextView) view.findViewById(R.id.praise);
    }

    public void bind(final CommunityListEntity entity, final int position) {
      rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!ClickUtils.isFastClick()) {
            String linkUrl = entity.linkUrlH;
            String nowLinkUrl = "";
            // A non-empty token counts as signed in. For account id A and article id 7 the result
            // is the link followed by ?userId=A&articleId=7; when signed out, userId is left
            // empty.
            if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
              nowLinkUrl =
                  linkUrl + "?userId=" + UserManager.getInstance().getAccountId() + "&articleId=" + entity.articleId;
            } else {
              nowLinkUrl = linkUrl + "?userId=" + "&articleId=" + entity.articleId;
            }
            WebActivity.start2(v.getContext(), nowLinkUrl, guideTitle);
          }
        }
      });

      ImageLoader.loadImage(entity.articleImg, imageView, R.drawable.itembg_defalut);
      ViewUtils.setText(titleView, entity.articleTitle);
      ViewUtils.setText(timeView, DateUtils.format(entity.createTime, "yyyy-MM-dd"));

      if (!TextUtils.isEmpty(entity.titleType)) {
        // A non-numeric titleType throws NumberFormatException. That exception is swallowed, so
        // the tag keeps the visibility a recycled row had.
        try {
          int type = Integer.parseInt(entity.titleType);
          // titleType is 1-based, so "2" shows tabTitles[1]. Zero, negative values and values past
          // the array length hide the tag.
          if (type > 0 && type <= HomeGuideFragment.tabTitles.length) {
            ViewUtils.setText(flagView, HomeGuideFragment.tabTitles[type - 1]);
            flagView.setVisibility(View.VISIBLE);
          } else {
            flagView.setVisibility(View.GONE);
          }
        } catch (Exception e) {

        }
      } else {
        flagView.setVisibility(View.GONE);
      }

      ViewUtils.setText(readView, entity.readNum);
      ViewUtils.setText(praiseView, entity.praiseNum);

      Drawable drawable =
          ResourcesCompat.getDrawable(context.getResources(), R.drawable.praise_nomal, null);
      // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
      // minimum size first.
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      praiseView.setCompoundDrawables(drawable, null, null, null);

      // 接近列表底部时回调，用于加载更多
      int lastVisiblePosition = listView.getLastVisiblePosition();
      // With 10 items, this fires once the last visible position is 8, 9 or 10. It can fire on
      // several binds in a row while that holds.
      if ((getCount() - 2) <= lastVisiblePosition && lastVisiblePosition <= getCount()) {
        listener.onNearEnd(position);
      }
    }

  }

  public interface GuideScrollListener {

    void onNearEnd(Integer position);

  }

}
