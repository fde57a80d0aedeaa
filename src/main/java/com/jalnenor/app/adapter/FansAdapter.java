/*
 * Feeds a ListView of follower entries, with each row showing an avatar, a nickname and a divider.
 * Callers fill the backing list through clear, append or replaceAll, and each of these triggers a
 * redraw. getView then takes the holder from a recycled row's tag, or inflates a new row, and
 * rebinds it to the entry at that position. Tapping a row or its avatar opens OtherUserActivity.
 * Only the avatar path first checks whether the entry is the signed-in user's own account.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.bbs.OtherUserActivity;
import com.jalnenor.app.entity.ConcernFansBean;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends BaseAdapter {

  private Context context;
  private ListView listView;
  /**
   * Starts empty and is only changed in place, never reassigned. Entries stay in the order they
   * were appended.
   */
  private List<ConcernFansBean> items = new ArrayList<ConcernFansBean>();
  private int type;

  public FansAdapter(final Context context, final ListView listView, final int type) {
    this.listView = listView;
    this.context = context;
    this.type = type;
  }

  public ConcernFansBean getFans(final int position) {
    // A position outside the list throws from ArrayList rather than returning null, so callers
    // must stay below getCount.
    return items.get(position);
  }

  public void clear() {
    items.clear();
    notifyDataSetChanged();
  }

  public void append(final List<ConcernFansBean> data) {
    if (data != null && data.size() > 0) {
      items.addAll(data);
    }
    // Notifies even for null or empty input. replaceAll therefore always notifies twice, once from
    // clear and once here.
    notifyDataSetChanged();
  }

  public void replaceAll(List<ConcernFansBean> data) {
    clear();
    append(data);
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(final int position) {
    return getFans(position);
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FansViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_fans, null);
      holder = new FansViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      // A reused row carries the holder stored when it was inflated, so the findViewById lookups
      // run once per row view rather than once per bind.
      holder = (FansViewHolder) convertView.getTag();
    }
    holder.bind(getFans(position), position);
    return convertView;
  }

  class FansViewHolder {

    View rootView;
    private CircleImageView avatarView;
    private TextView nicknameView; // 昵称
    View divider;

    public FansViewHolder(View view) {
      rootView = view;
      avatarView = (CircleImageView) view.findViewById(R.id.iv_icon);
      nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
      divider = view.findViewById(R.id.line);
    }

    public void bind(final ConcernFansBean bean, final int position) {

      // The listeners are replaced on every bind. A recycled row then opens the account it
      // currently shows, not the one it was first bound to.
      rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          if (!ClickUtils.isFastClick()) {
            Intent otherUserIntent = new Intent(v.getContext(), OtherUserActivity.class);
            // A row tap always sends user 1 with the entry's accountId, even for the signed-in
            // account. Only the avatar tap separates the two cases.
            otherUserIntent.putExtra("user", 1);
            otherUserIntent.putExtra("accountId", bean.accountId);
            v.getContext().startActivity(otherUserIntent);
          }
        }
      });

      avatarView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Avatar taps on entries with an empty accountId do nothing, which also keeps the equals
          // call below off a null.
          if (!ClickUtils.isFastClick() && !TextUtils.isEmpty(bean.accountId)) {
            if (!bean.accountId.equals(AppConfig.UserSession.accountId)) {
              Intent otherUserIntent = new Intent(v.getContext(), OtherUserActivity.class);
              otherUserIntent.putExtra("user", 1);
              otherUserIntent.putExtra("accountId", bean.accountId);
              v.getContext().startActivity(otherUserIntent);
            } else {
              Intent otherUserIntent = new Intent(v.getContext(), OtherUserActivity.class);
              otherUserIntent.putExtra("user", 2);
              v.getContext().startActivity(otherUserIntent);
            }
          }
        }
      });

      ImageLoader.loadAvatar(bean.userAvatar, avatarView, R.drawable.imgbg_defalut);
      ViewUtils.setText(nicknameView, bean.nickName);
      ViewUtils.setDividerVisibility(position, divider);

    }

  }

}
