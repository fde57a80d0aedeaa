/*
 * Binds an expandable grouped list in which groups.get(i) supplies group i's header state and
 * products.get(i).list supplies its child rows. Each header shows the group title and, once the
 * group has timed out, a count of its products. It also shows either an expand/collapse toggle or
 * a running countdown. Children exist only while the group's GroupBean is expanded, and their
 * names stay masked until it times out. When a header's countdown stops, it marks its GroupBean
 * timed out and asks for that group to be redrawn. Expanding or collapsing flips the flag on the
 * GroupBean first, and then notifies the view of the change.
 */
package com.jalnenor.app.widget.stickyheaderlist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenor.app.activity.preview.bean.GroupBean;
import com.jalnenor.app.activity.preview.bean.NewProductBean;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.widget.TimeTextView;
import com.zhiqianba.app.R;

import java.util.List;

public class ExpandableAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Indexed in parallel with groups, so it needs an entry for every group position that an
     * expanded or timed-out group reaches.
     */
    private List<NewProductBean.ProductInfo> products;
    private List<GroupBean> groups;
    private OnStopListener onStopListener;

    public interface OnStopListener {

    }

    public ExpandableAdapter(Context context, List<NewProductBean.ProductInfo> products, List<GroupBean> groups) {
        super(context);
        this.products = products;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null groups list counts as zero groups.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int childrenCount = 0;
        // Collapsed groups report zero children, and so does an expanded group whose product list
        // is null.
        if (isGroupExpanded(groupPosition)) {
            List<NewProductBean.ProductInfo.ProductBean> list = products.get(groupPosition).list;
            childrenCount = list == null ? 0 : list.size();
        }
        return childrenCount;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_expandable_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return  R.layout.adapter_expandable_footer;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_child;
    }

    @Override
    public void onBindHeaderViewHolder(final BaseViewHolder holder, final int groupPosition) {
        final GroupBean groupBean = groups.get(groupPosition);
        ImageView ivState = holder.getView(R.id.iv_state);
        TextView tvShow = holder.getView(R.id.tv_show);
        LinearLayout llShow = holder.getView(R.id.ll_show);
        LinearLayout llCountDown = holder.getView(R.id.ll_count_down);
        TimeTextView tvCountDown = holder.getView(R.id.tv_count_down);
        TextView tvDate = holder.getView(R.id.tv_date);
        tvDate.setText(groupBean.countStr + "场");
        TextView tvNum = holder.getView(R.id.tv_num);
        // For example, a timed-out group whose product list holds 3 items shows "已上线3家"; a null
        // list shows 0.
        if (groupBean.isTimeOut()) {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText("已上线" + (products.get(groupPosition).list == null ? 0 : products.get(groupPosition).list.size()) + "家");
        } else {
            tvNum.setVisibility(View.GONE);
        }
        // There are three states. Expanded and timed out shows the toggle row. Expanded and still
        // running hides the toggle row and shows the countdown started from countDown. Collapsed
        // always shows the toggle row. The arrow turns to 270 degrees when expanded and 90 when
        // collapsed.
        if (groupBean.isExpand()) {
            tvShow.setText("点击收起");
            if (groupBean.isTimeOut()) {
                llShow.setVisibility(View.VISIBLE);
                llCountDown.setVisibility(View.GONE);
            } else {
                llShow.setVisibility(View.GONE);
                llCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setTimes(groupBean.countDown, false);
            }
            ivState.setRotation(270);
        } else {
            tvShow.setText("点击展开");
            llShow.setVisibility(View.VISIBLE);
            llCountDown.setVisibility(View.GONE);
            ivState.setRotation(90);
        }

        // When the countdown ends the group is marked as timed out and redrawn
        tvCountDown.setOnStopListener(new TimeTextView.OnStopListener() {
            @Override
            public void onStop() {
                groupBean.setTimeOut(true);
                ExpandableAdapter.this.notifyGroupChanged(groupPosition);
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, int groupPosition, int childPosition) {
        final GroupBean groupBean = groups.get(groupPosition);
        // The list is read without a null check. getChildrenCount returns zero for a null list, so
        // no child position exists for it.
        final NewProductBean.ProductInfo.ProductBean productBean = products.get(groupPosition).list.get(childPosition);
        TextView tvApply = holder.getView(R.id.tv_apply);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvMaxEdu = holder.getView(R.id.tv_max_edu);
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        ImageView ivZedang = holder.getView(R.id.iv_zedang);
        TextView tvDayRate = holder.getView(R.id.tv_day_rate);

        // For example, loanRangeMax 5000 gives "5000元".
        tvMaxEdu.setText(String.valueOf(productBean.loanRangeMax) + "元");

        ImageLoader.loadImage(productBean.productImg, ivIcon, null);
        tvDayRate.setText(String.valueOf(productBean.dayRate));
        LinearLayout llLimit = holder.getView(R.id.ll_limit);
        TextView tvLimitDate = holder.getView(R.id.tv_limit_date);
        // For example, timeLimitMint 7 and timeLimitMax 30 give "7-30天".
        tvLimitDate.setText(productBean.timeLimitMint + "-" + productBean.timeLimitMax + "天");
        // Product names stay hidden until the group's countdown has run out
        if (groupBean.isTimeOut()) {
            tvName.setText(productBean.productName);
            tvName.setTextColor(Color.parseColor("#323232"));
            ivZedang.setVisibility(View.GONE);
            llLimit.setVisibility(View.GONE);
            tvApply.setVisibility(View.VISIBLE);
        } else {
            // Every field written in one branch is also written in the other. A recycled holder
            // therefore never keeps the state of a different group.
            tvName.setText("****");
            tvName.setTextColor(Color.parseColor("#B2B2B2"));
            ivZedang.setVisibility(View.VISIBLE);
            llLimit.setVisibility(View.VISIBLE);
            tvApply.setVisibility(View.GONE);
        }
    }

    /**
     * The expansion flag lives on each GroupBean, so getChildrenCount, the header binding and
     * these methods all read the same value.
     */
    public boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).isExpand();
    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * The flag is set before notifying, because getChildrenCount reads it to report the new
     * children. With animate true only this group's children are reported as inserted; otherwise
     * the whole data set is refreshed.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        groups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * As in expandGroup, the flag is cleared first, so the count of children is already zero when
     * their removal is reported.
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        groups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * Stores the listener in onStopListener; the countdown handling above uses TimeTextView's own
     * listener instead.
     */
    public void setOnStopListener(OnStopListener l){
        this.onStopListener = l;
    }
}
