/*
 * Base holder for list rows: it tags its row view with itself so adapters can get it back via
 * getTag, and subclasses bind one item each.
 */
package com.jalnenor.app.adapter;

import android.view.View;

public abstract class BaseViewHolder2<T> {

    private View itemView;

    public BaseViewHolder2(View itemView) {
        this.itemView = itemView;
        this.itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T findViewById(int id) {
        return itemView == null ? null : (T) itemView.findViewById(id);
    }

    protected abstract void bindData(T itemData, int position);

}
