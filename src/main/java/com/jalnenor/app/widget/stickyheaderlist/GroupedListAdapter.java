/*
 * Shows a read-only grouped list built from a LastBean. Each productInfo entry forms one group,
 * with a header holding its dateStr. The entry's product list supplies the child rows, and groups
 * have no footer. Child rows fill their fields through BaseViewHolder.setText2, which reuses the
 * holder's cached views.
 */
package com.jalnenor.app.widget.stickyheaderlist;

import android.content.Context;
import android.widget.TextView;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.preview.bean.LastBean;
import com.jalnenor.app.util.ImageLoader;
import com.zhiqianba.app.R;

import java.util.List;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {
    private LastBean lastBean;
    /**
     * Kept alongside the copy passed to the base constructor; this class itself never reads it.
     */
    private Context context;

    public GroupedListAdapter(Context context, LastBean lastBean) {
        super(context);
        this.context = context;
        this.lastBean = lastBean;
    }

    @Override
    public int getGroupCount() {
        // A null productInfo yields zero groups, so the other methods are never asked about a
        // group position.
        return lastBean.productInfo == null ? 0 : lastBean.productInfo.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children, so onBindChildViewHolder is never reached for
        // it.
        List<LastBean.ProductInfo.ProductBean> list = lastBean.productInfo.get(groupPosition).list;
        int childrenCount = list == null ? 0 : list.size();
        return childrenCount;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Goes with hasFooter returning false; 0 stands for no layout id.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_last_online_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText2(R.id.tv_header, lastBean.productInfo.get(groupPosition).dateStr);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        LastBean.ProductInfo.ProductBean productBean = lastBean.productInfo.get(groupPosition).list.get(childPosition);
        CircleImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView tvApply = holder.getView(R.id.tv_apply);
        ImageLoader.loadImage(productBean.productImg, ivIcon, null);
        holder.setText2(R.id.tv_name, productBean.productName);
        // For example, limits of 7 and 30 give "期限7-30天".
        holder.setText2(R.id.tv_limit_date, "期限" + productBean.timeLimitMint + "-" + productBean.timeLimitMax + "天");
        holder.setText2(R.id.tv_content, productBean.recommendReason);
        holder.setText2(R.id.tv_max_loan, String.valueOf(productBean.loanRangeMax) + "元");
        // dayRate is passed to setText2 as it is, so it is used as a String.
        holder.setText2(R.id.tv_day_rate, productBean.dayRate);
        // For example, an applyNum of 120 gives "120人".
        holder.setText2(R.id.tv_apply_num, productBean.applyNum + "人");
    }
}
