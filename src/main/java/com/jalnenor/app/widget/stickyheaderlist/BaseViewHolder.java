/*
 * Caches row child views by id, so each id is looked up with findViewById once per holder, and
 * offers a chained text setter built on that cache.
 */
package com.jalnenor.app.widget.stickyheaderlist;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null result is stored too, but still reads back as null, so a missing id is searched
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
    public BaseViewHolder setText2(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }
}
