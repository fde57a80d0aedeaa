/*
 * Keeps a RecyclerView row together with the view type it was created for; findView casts the
 * found child to the caller's expected type, so asking for the wrong type throws
 * ClassCastException at the call.
 */
package com.jalnenor.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    private int viewType;

    public ViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public <T extends View> T findView(int id) {return itemView.findViewById(id);}
}
