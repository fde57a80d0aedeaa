/*
 * Generic RecyclerView adapter that pairs one layout with a list of items. Subclasses fill each
 * row in convert() through the shared ViewHolder helper. bindViewHolder then wires a click on the
 * whole row to an optional item-click listener.
 */
package com.jalnenor.app.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {

    /**
     * Held by reference rather than copied, so callers that change this list must notify the
     * adapter; it must not be null, because getItemCount reads its size.
     */
    protected List<T> data;
    private int layoutId;
    protected Context context;
    protected OnItemClickListener itemClickListener;

    public BaseAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /**
     * Overridable hook; the default inflates layoutId for every view type.
     */
    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return ViewHolder.create(context, layoutId, viewGroup);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * convert runs before the click is wired, so a subclass listener set on the whole row in
     * convert is replaced here. The listener field is read at click time, so one set after binding
     * still works.
     */
    public void bindViewHolder(ViewHolder holder, final int position) {
        final T item = data.get(position);
        convert(holder, item, position);
        final View itemView = holder.itemView;
        if (itemView != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, item, position);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs every holder to be this package's ViewHolder, which createHolder
        // guarantees unless a subclass overrides it.
        bindViewHolder((ViewHolder) holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(View itemView, Object item, int position);
    }


}
