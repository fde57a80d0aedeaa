/*
 * Shows a list of BBSItemDetailBean plans in a RecyclerView, each row with a product name and
 * image. It reports to a PlanCallback both a measured row height and each row click. setItems
 * replaces the list and refreshes it, while onCreateViewHolder and onBindViewHolder hand off to
 * the plan methods.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnenor.app.entity.BBSItemDetailBean;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

public class BBSPlanAdapter extends RecyclerView.Adapter {
    private List<BBSItemDetailBean> items = new ArrayList<>();
    private Context context = null;
    private LayoutInflater inflater;
    /**
     * Checked before a new row is measured; while it is false, every created row is measured and
     * its height is sent to the listener.
     */
    private boolean heightMeasured = false;
    private int itemHeight;//item高度

    public interface PlanCallback {
        void onHeightMeasured(int height);

        void onItemClick(int position, BBSItemDetailBean item);
    }

    private PlanCallback listener;

    public BBSPlanAdapter(Context context, PlanCallback listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs in both directions, so the height is the layout's own
     * wanted height, not one limited by the parent. listener must not be null here.
     */
    public MyViewHolder createPlanViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_bbsdetail_plan, parent, false);
        if (!heightMeasured) {
            v.measure(0, 0);
            itemHeight = v.getMeasuredHeight();
            listener.onHeightMeasured(itemHeight);
        }
        return new MyViewHolder(v);
    }

    public void bindPlanViewHolder(MyViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so the click reports that index and
                // whatever item sits at it in items at click time.
                listener.onItemClick(position, items.get(position));
            }
        });
        ViewUtils.setText(holder.tv_content,items.get(position).productName);
        ImageLoader.loadImage(items.get(position).productImg, holder.mImageView, R.drawable.imgbg_defalut);
    }

    public void setItems(List<BBSItemDetailBean> bbsPlans) {
        items.clear();
        // bbsPlans must not be null. Its elements are copied into items, so later changes to the
        // caller's list do not show until setItems is called again.
        items.addAll(bbsPlans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createPlanViewHolder, so the cast to MyViewHolder always holds.
        bindPlanViewHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlanViewHolder(parent, viewType);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_icon)
        ImageView mImageView;
        @BindView(R.id.tv_content)
        TextView tv_content;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
