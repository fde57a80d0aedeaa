/*
 * Lists BBSMessageBean entries in a ListView using one of two layouts, chosen by the type given at
 * construction. Type 0 shows content and a post title in the problem view. Type 1 shows an article
 * title, HTML content, and read and comment counts. setItems replaces the data and updateState
 * rewrites follow states in place; both redraw, and each bind styles the follow button from the
 * entry's current state. Taps lead to BBSDetailActivity, to a user profile, or to the
 * OnStateChangeListener. While rows near the end are bound, FavoriteScrollListener.onNearEnd lets
 * the owner load another page.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseListAdapter;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.bbs.BBSDetailActivity;
import com.jalnenor.app.activity.bbs.OtherUserActivity;
import com.jalnenor.app.entity.BBSMessageBean;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TimeUtil;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class FavoriteAdapter extends BaseListAdapter {

  private ListView listView;
  private List<BBSMessageBean> items = new ArrayList<BBSMessageBean>();
  private FavoriteScrollListener scrollListener = null;

  private int type;
  /**
   * Must be set through setStateListener before any follow button is tapped, because the click
   * handler calls it directly.
   */
  private OnStateChangeListener listener;

  public FavoriteAdapter(ListView listView, final Context contect, final int type,
      final FavoriteScrollListener listener) {
    this.listView = listView;
    this.type = type;
    this.scrollListener = listener;
  }

  public BBSMessageBean getMessage(final int position) {
    // An empty list yields null, but a non-empty list still throws for a position past its end.
    if (items == null || items.size() == 0) {
      return null;
    } else {
      return items.get(position);
    }
  }

  public interface OnStateChangeListener {
    void onStateChanged(BBSMessageBean bean, String state);
  }

  public void setStateListener(OnStateChangeListener listener) {
    this.listener = listener;
  }

  /**
   * Every entry by the given accountId gets the new state, so all rows from one author change
   * together. With no items nothing is redrawn.
   */
  public void updateState(String accountId, String stateType) {
    if (items != null && items.size() > 0) {
      for (BBSMessageBean temp : items) {
        if (TextUtils.equals(accountId, temp.accountId)) {
          temp.stateType = stateType;
        }
      }
      notifyDataSetChanged();
    }
  }

  public void setItems(final List<BBSMessageBean> data) {
    // Null or empty data leaves the current entries and display untouched, so this method cannot
    // empty the list.
    if (data != null && data.size() > 0) {
      items.clear();
      items.addAll(data);
      notifyDataSetChanged();
    }
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(final int position) {
    return getMessage(position);
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FavoriteViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_favorite_item, null);
      holder = new FavoriteViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (FavoriteViewHolder) convertView.getTag();
    }

    holder.bind(getMessage(position), position);
    return convertView;
  }

  class FavoriteViewHolder {

    View rootView;
    private CircleImageView avatarView; // 头像
    private TextView nicknameView; // 昵称
    private TextView dateView;
    private TextView titleView; // 标题
    private TextView contentView; // 内容
    private TextView readNumView;
    private TextView commentView;
    private LinearLayout readCommentRoot;
    private TextView concernView;
    private TextView problemView;
    View divider;

    public FavoriteViewHolder(View view) {
      rootView = view;
      avatarView = (CircleImageView) view.findViewById(R.id.iv_icon);
      nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
      dateView = (TextView) view.findViewById(R.id.tv_date);
      titleView = (TextView) view.findViewById(R.id.tv_title);
      contentView = (TextView) view.findViewById(R.id.tv_content);
      readNumView = (TextView) view.findViewById(R.id.tv_read_num);
      commentView = (TextView) view.findViewById(R.id.tv_comment);
      concernView = (TextView) view.findViewById(R.id.tv_concern);
      problemView = (TextView) view.findViewById(R.id.tv_problem);
      readCommentRoot = (LinearLayout) view.findViewById(R.id.read_comment_root);
      divider = view.findViewById(R.id.line);

    }

    public void bind(final BBSMessageBean bean, int position) {
      rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(v.getContext(), BBSDetailActivity.class);
          // Type 1 opens the entry's articlePostId and type 0 opens its postId, both under the
          // same extra key. Any other type sends no post id at all.
          if (type == 1) {
            intent.putExtra("articlePostId", bean.articlePostId);
          } else if (type == 0) {
            intent.putExtra("articlePostId", bean.postId);
          }
          intent.putExtra("isCollection", "1");
          intent.putExtra("accountId", bean.accountId);
          v.getContext().startActivity(intent);

        }
      });

      avatarView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!ClickUtils.isFastClick() && !TextUtils.isEmpty(bean.accountId)) {
            if (!bean.accountId.equals(UserManager.getInstance().getAccountId())) {
              Analytics.EventTracker.onEvent(v.getContext(), "BBS_center_others");
              Intent otherUserIntent = new Intent(v.getContext(), OtherUserActivity.class);
              otherUserIntent.putExtra("user", 1);
              otherUserIntent.putExtra("accountId", bean.accountId);
              v.getContext().startActivity(otherUserIntent);
            } else {
              Analytics.EventTracker.onEvent(v.getContext(), "BBS_center_mine");
              Intent otherUserIntent = new Intent(v.getContext(), OtherUserActivity.class);
              otherUserIntent.putExtra("user", 2);
              v.getContext().startActivity(otherUserIntent);
            }
          }
        }
      });

      // The follow button is hidden on entries whose author is the signed-in account, as reported
      // by UserManager.
      if (bean.accountId.equals(UserManager.getInstance().getAccountId())) {
        concernView.setVisibility(View.GONE);
      } else {
        concernView.setVisibility(View.VISIBLE);
      }
      concernView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!ClickUtils.isFastClick()) {
            // The adapter type is sent as text, so type 1 arrives as "1" and the listener can tell
            // which layout the tap came from.
            listener.onStateChanged(bean, type + "");
          }
        }
      });

      // State "1" styles the button as already followed and "2" as a follow prompt. An empty or
      // any other value leaves the text, colour and background a recycled row last had.
      if (!TextUtils.isEmpty(bean.stateType)) {
        if (bean.stateType.equals("1")) {
          concernView.setText(rootView.getResources().getString(R.string.followed));
          concernView.setTextColor(rootView.getResources().getColor(R.color.color_d8d8d8));
          concernView.setBackgroundResource(R.drawable.shape_rectcorner_color_grey_1px);
        } else if (bean.stateType.equals("2")) {
          concernView.setText(rootView.getResources().getString(R.string.concern));
          concernView.setTextColor(rootView.getResources().getColor(R.color.color_FF8200));
          concernView.setBackgroundResource(R.drawable.shape_rectcorner_color_356bfe_1px);
        }
      }
      // Without a createTime, the date view keeps whatever a recycled row showed before.
      if (!TextUtils.isEmpty(bean.createTime)) {
        TimeUtil.showTime(bean.createTime, dateView);
      }

      ViewUtils.setText(nicknameView, bean.nickName);
      ImageLoader.loadAvatar(bean.userAvatar, avatarView, R.drawable.imgbg_defalut);

      // Both layouts share one row view. Type 0 hides the read and comment block and the content
      // view, and shows the problem view instead.
      if (type == 0) {
        ViewUtils.setText(problemView, bean.content);
        ViewUtils.setText(titleView, bean.articlePostTitle);
        problemView.setVisibility(View.VISIBLE);
        readCommentRoot.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
      } else if (type == 1) {
        if (TextUtils.isEmpty(bean.articleTitle)) {
          titleView.setVisibility(View.GONE);
        } else {
          ViewUtils.setText(titleView, bean.articleTitle);
          titleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(bean.articleContent)) {
          // articleContent is parsed as HTML, so its tags render as formatting. An empty value
          // clears the view so a reused row does not keep older content.
          ViewUtils.setText(contentView, Html.fromHtml(bean.articleContent));
        } else {
          contentView.setText("");
        }
        // The counts are joined in as they are. For example, readNum 12 and enshNum 3 produce read
        // and comment labels containing 12 and 3.
        ViewUtils.setText(readNumView, "已有 " + bean.readNum + "人已读");
        ViewUtils.setText(commentView, bean.enshNum + "人评论");
        problemView.setVisibility(View.GONE);
        readCommentRoot.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);

      }
      if (bean.accountId.equals(UserManager.getInstance().getAccountId())) {
        concernView.setVisibility(View.GONE);
      } else {
        concernView.setVisibility(View.VISIBLE);
      }
      // The first row hides its divider and every later row shows it.
      if (position == 0) {
        divider.setVisibility(View.GONE);
      } else {
        divider.setVisibility(View.VISIBLE);
      }

      // 接近列表底部时回调，用于加载更多
      int lastVisiblePosition = listView.getLastVisiblePosition();
      // Fires when the last visible position is within two of the item count: with 20 items, a
      // last visible position of 18, 19 or 20 triggers it. This holds across several consecutive
      // binds, so the listener can be called repeatedly for the same end.
      if ((getCount() - 2) <= lastVisiblePosition && lastVisiblePosition <= getCount()) {
        scrollListener.onNearEnd(position);
      }
    }


  }

  /**
   * The owner implements this to load more entries. position is the row being bound when the end
   * came near.
   */
  public interface FavoriteScrollListener {

    void onNearEnd(Integer position);

  }

}
