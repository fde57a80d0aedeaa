/*
 * Binds article rows on the loan detail screen: title, content parsed from HTML, read and comment
 * counts, author avatar, name and modification time. Each bind first sets the divider from the
 * position, then either fills every view from the item or resets the row. A tap on the row root
 * opens BBSDetailActivity with the post and account ids and logs the loan_detail_experience event.
 * ClickUtils filters out fast repeat taps.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.bbs.BBSDetailActivity;
import com.jalnenor.app.entity.RecommendListBean;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TimeUtil;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

public class LoanDetailRaidersAdapter extends ListAdapter<RecommendListBean> {

    public LoanDetailRaidersAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_loandetail_raiders_layout;
    }

    @Override
    public void bindItem(ListViewHolder<RecommendListBean> holder, final RecommendListBean item, int position) {

        TextView iv_expirence_title = holder.findView(R.id.tv_title);
        TextView tv_expirence_content = holder.findView(R.id.tv_content);
        TextView tv_seem = holder.findView(R.id.tv_see);
        TextView tv_praise = holder.findView(R.id.tv_praise);
        View dotted_line = holder.findView(R.id.dotted_line);
        LinearLayout root = holder.findView(R.id.root);
        CircleImageView headerIcon = holder.findView(R.id.headerIcon);
        TextView username = holder.findView(R.id.username);
        TextView time = holder.findView(R.id.time);

        // Done before the null check, so the divider follows the position even for a null item.
        ViewUtils.bindDivider(position, dotted_line);

        // For a null item the texts are cleared and the click listener is removed.
        if (item != null) {
            ViewUtils.setText(iv_expirence_title, item.articlePostTitle);
            // Html.fromHtml turns the markup into styled text, and an empty or null body is shown
            // as an empty string instead of being parsed.
            ViewUtils.setText(tv_expirence_content, TextUtils.isEmpty(item.articlePostContent) ? "" : Html.fromHtml(item.articlePostContent));
            // Missing counts show as "0", so the counters are never blank for a real item.
            tv_seem.setText(TextUtils.isEmpty(item.readNum) ? "0" : item.readNum);
            tv_praise.setText(TextUtils.isEmpty(item.numberComment) ? "0" : item.numberComment);

            ImageLoader.loadImage(item.userAvatar, headerIcon, R.drawable.imgbg_defalut);

            if (!TextUtils.isEmpty(item.strModifyTime))
                TimeUtil.setTime(item.strModifyTime, time, false);
            else
                time.setText("");

            // The shown name is chosen in two steps: userName (or empty) is set first, then
            // nickName overrides it when non-empty. For example, userName "a" with nickName "b"
            // shows "b", and userName "a" with an empty nickName shows "a".
            if (!TextUtils.isEmpty(item.userName))
                username.setText(item.userName);
            else
                username.setText("");

            if (!TextUtils.isEmpty(item.nickName))
                username.setText(item.nickName);


            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastDoubleClick()) {
                        Intent intent = new Intent(v.getContext(), BBSDetailActivity.class);
                        // Concatenating with an empty string passes the post id as a String extra.
                        intent.putExtra("articlePostId", item.articlePostId + "");
                        intent.putExtra("accountId", item.accountId);
                        v.getContext().startActivity(intent);
                        Analytics.EventTracker.onEvent(v.getContext(), "loan_detail_experience");
                    }
                }
            });
        } else {
            iv_expirence_title.setText("");
            tv_expirence_content.setText("");
            tv_seem.setText("");
            tv_praise.setText("");
            username.setText("");
            time.setText("");
            ImageLoader.loadImage(null, headerIcon, R.drawable.imgbg_defalut);
            root.setOnClickListener(null);
        }
    }
}
