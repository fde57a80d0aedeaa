package com.jalnenor.app.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Base adapter. Subclasses supply the layout and fill each item view in bindItem, and clicks go to
 * one optional listener.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter {
    protected ArrayList<T> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    protected abstract void bindItem(int position, View convertView, T item);

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Override to return true to leave item views without a click listener.
     */
    protected boolean isItemClickDisabled() {
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final T item = items.get(position);
        // bindItem runs before the click listener is set. Unless clicks are disabled, any click
        // listener that bindItem sets on itemView is replaced.
        bindItem(position, viewHolder.itemView, item);
        if (!isItemClickDisabled()) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item, v, position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the layout root's own layout_ attributes are
        // not applied.
        View view = View.inflate(parent.getContext(), getLayoutId(), null);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setmOnItemClickListener(OnItemClickListener itemClickListener) {
        // A null listener is ignored, so an existing listener cannot be removed this way.
        if (itemClickListener != null) {
            this.itemClickListener = itemClickListener;
        }
    }
}
