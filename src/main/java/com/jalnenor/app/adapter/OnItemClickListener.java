package com.jalnenor.app.adapter;

import android.view.View;

/**
 * Row click callback that receives the bound item, its view and its adapter position.
 */
public interface OnItemClickListener<T> {

    void onItemClick(T itemData,View itemView,int position);
}
