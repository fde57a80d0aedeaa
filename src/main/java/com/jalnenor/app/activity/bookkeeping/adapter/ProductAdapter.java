/*
 * Shows recommended loan products in a RecyclerView, one item_home_loan row per ProductMsgEntity
 * in the data list of BaseRecyclerAdapter. onCreateItemHolder inflates a row and binds its views
 * through ButterKnife. onBindItemHolder fills the row and attaches click handlers. Taps on the row
 * and on its apply button go to the OnItemClickListener unless ClickUtils.isFastClick reports
 * true.
 */
package com.jalnenor.app.activity.bookkeeping.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.entity.ProductMsgEntity;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.widget.recyclerview.BaseRecyclerAdapter;
import com.zhiqianba.app.R;

/**
 * 产品推荐
 */
public class ProductAdapter extends BaseRecyclerAdapter {
    /**
     * Must be set through setOnItemClickListener before any row is tapped.
     */
    private OnItemClickListener itemClickListener;

    public ViewHolder createItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, and RecyclerView adds the view
        // itself.
        View itemView = inflater.inflate(R.layout.item_home_loan, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ProductAdapter.ViewHolder) holder, position);
    }

    /**
     * Every entry of getDataList must be a ProductMsgEntity, since each field read casts the item.
     */
    public void bindItem(ViewHolder holder, final int position) {
        // TextUtils.equals is null-safe, so a null isNew or isApply counts as not "1": the new
        // badge hides and the button gets the apply style. With loanRangeMax "5000" the limit
        // reads 最高5000元. Both apply branches set background, text and color, so a recycled row
        // keeps nothing from its last item.
        Object item = getDataList().get(position);
        //是否新品
        ViewUtils.setVisible(((ViewHolder)holder).ivNew,
                TextUtils.equals(((ProductMsgEntity) item).isNew, "1"));
        //产品logo
        ImageLoader.loadImage(((ProductMsgEntity) item).productImg,
                ((ViewHolder) holder).ivLogo, 0);
        //产品名称
        ViewUtils.setText(((ViewHolder)holder).tvName,
                ((ProductMsgEntity) item).productName);
        //描述
        ViewUtils.setText(((ViewHolder)holder).tvDesc,
                ((ProductMsgEntity) item).recommendReason);
        //最高额度
        ViewUtils.setText(((ViewHolder)holder).tvMaxLimit, "最高"
                + (((ProductMsgEntity) item).loanRangeMax) + "元");
        //是否已经申请
        if (TextUtils.equals("1", ((ProductMsgEntity) item).isApply)) {
            ((ViewHolder) holder).tvApply.setBackgroundResource(R.drawable.shape_50dp_8e8e8e_stroke);
            ((ViewHolder) holder).tvApply.setText("已申请");
            ((ViewHolder) holder).tvApply.setTextColor(Color.parseColor("#8E8E8E"));
        } else {
            ((ViewHolder) holder).tvApply.setBackgroundResource(R.drawable.shape_50dp_356bef_stroke);
            ((ViewHolder) holder).tvApply.setText("申请");
            ((ViewHolder) holder).tvApply.setTextColor(Color.parseColor("#356BEF"));
        }
        //条目点击
        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is fetched again at click time, using the position captured when the
                // row was bound.
                if (!ClickUtils.isFastClick()) {
                    itemClickListener.onItemClick((ProductMsgEntity) getDataList().get(position), position);
                }
            }
        });
        //申请按钮
        ((ViewHolder) holder).tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fast-click guard as the row tap, passing the clicked view along.
                if (!ClickUtils.isFastClick()) {
                    itemClickListener.onApplyClick(v, (ProductMsgEntity) getDataList().get(position));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields through
     * ProductAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_new)
        ImageView ivNew;
        @BindView(R.id.iv_logo)
        CircleImageView ivLogo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_max_limit)
        TextView tvMaxLimit;
        @BindView(R.id.tv_apply)
        TextView tvApply;
        @BindView(R.id.ll_left)
        LinearLayout llLeft;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onApplyClick receives the tapped button view; onItemClick receives the row's position
     * instead.
     */
    public interface OnItemClickListener {
        void onApplyClick(View v, ProductMsgEntity viewModel);

        void onItemClick(ProductMsgEntity viewModel, int position);
    }

    public void setOnItemClickListener(ProductAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
