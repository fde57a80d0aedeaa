/*
 * RecyclerView adapter base that places header rows first, then data rows, then footer rows, and
 * routes each row by its view type. getItemViewType assigns the type, and createItemViewHolder
 * turns that type back into a layout id. bindViewHolder sends data rows to convert, which by
 * default calls bindData, and attaches a click handler; other rows go to bindExtra. setData
 * replaces the list in place and refreshes it. getItemHeight reports the height of whichever row
 * drew last.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Base adapter that places optional header and footer layouts around data items. Subclasses supply
 * getLayoutId and override bindData or convert.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter {
    protected List<T> data;
    private LayoutInflater inflater;
    protected Context context;
    /**
     * Layout ids of the header and footer rows, in display order; a null list counts as zero rows.
     */
    private LinkedList<Integer> headerLayouts, footerLayouts;
    private OnItemClickListener itemClickListener;
    /**
     * Written by the pre-draw listeners; stays 0 until a created row has drawn.
     */
    private int itemHeight;

    public interface OnItemClickListener {
        void onItemClick(Object o, int position);
    }

    public abstract int getLayoutId();

    /**
     * This constructor leaves data null, which getDataCount treats as zero rows until setData is
     * called.
     */
    public RecyclerAdapter(Context c) {
        inflater = LayoutInflater.from(c);
        context = c;
    }

    public void bindData(ViewHolder holder, T t) {

    }

    public void convert(ViewHolder holder, T t, int position) {
        bindData(holder, t);
    }

    public RecyclerAdapter(Context c, List<T> data) {
        this.data = data;
        inflater = LayoutInflater.from(c);
        context = c;
    }

    /**
     * Reverses getItemViewType. Type 1 is a data row. A negative type is the header at index
     * viewType + 100, so -100 maps to 0 and -99 to 1. Any other type is the footer at index
     * viewType - 100, so 101 maps to footer 1.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == 1) {
            layoutId = getLayoutId();
        } else if (viewType < 0) {
            layoutId = headerLayouts.get(viewType + 100);
        } else {
            layoutId = footerLayouts.get(viewType - 100);
        }
        final ViewHolder holder = new ViewHolder(inflater.inflate(layoutId, parent, false), viewType);
        // The listener is never removed, so every pre-draw of any created row overwrites
        // itemHeight.
        holder.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                itemHeight = holder.itemView.getMeasuredHeight();
                return true;
            }
        });
        return holder;
    }

    /**
     * Takes an adapter position that includes headers; with two headers, position 2 maps to data
     * index 0.
     */
    public T getItem(int position) {
        return data.get(position - getHeaderCount());
    }


    public void bindViewHolder(final ViewHolder holder, final int position) {
        if (holder.getViewType() == 1) {
            final T o = getItem(position);
            convert(holder, o, position);
            // The listener captures the item and position at bind time; on click the external
            // listener runs first and onItemSelected runs after it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(o, position);
                    }
                    onItemSelected(o);
                }
            });
        } else {
            bindExtra(holder, position);
        }
    }

    protected void onItemSelected(T t) {

    }

    /**
     * The incoming list is copied first, so clearing this.data cannot empty it even when it is the
     * same list the two-argument constructor stored. Passing null leaves an empty list.
     */
    public void setData(List<T> data) {
        if (data != null)
            data = new ArrayList<>(data);
        if (this.data == null)
            this.data = new ArrayList<>();
        else
            this.data.clear();
        if(data!=null)
            this.data.addAll(data);
        notifyDataSetChanged();
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void bindExtra(ViewHolder holder, int position) {

    }

    private int getDataCount() {
        return data != null ? data.size() : 0;
    }

    private int getFooterCount() {
        return footerLayouts != null ? footerLayouts.size() : 0;
    }

    private int getHeaderCount() {
        return headerLayouts != null ? headerLayouts.size() : 0;
    }

    @Override
    public int getItemCount() {
        return getDataCount() + getFooterCount() + getHeaderCount();
    }

    // Headers map to negative view types, footers to types from 100 up, data items to 1
    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        int footerCount = getFooterCount();
        int dataCount = getDataCount();
        // With 2 headers, 3 data items and 1 footer: positions 0 and 1 give types -100 and -99,
        // positions 2 to 4 give 1, and position 5 gives 100.
        if (headerCount > 0 && position < headerCount) {
            return position - 100;
        } else if (footerCount > 0 && position >= headerCount + dataCount) {
            return position - headerCount - dataCount + 100;
        } else {
            return 1;
        }

    }

    /**
     * The cast holds because onCreateViewHolder always returns the ViewHolder built by
     * createItemViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        bindViewHolder((ViewHolder) holder1, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
