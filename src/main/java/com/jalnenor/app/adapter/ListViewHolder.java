package com.jalnenor.app.adapter;

import android.view.View;

/**
 * Row holder of ListAdapter: findView casts to whatever view type the caller assigns it to.
 */
public abstract class ListViewHolder<T> extends BaseViewHolder2<T> {

    public ListViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V findView(int id) {
        return findViewById(id);
    }
}
