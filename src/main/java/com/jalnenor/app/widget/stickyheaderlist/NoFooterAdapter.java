/*
 * Subclasses GroupedListAdapter and overrides the footer methods with the parent's own answers: no
 * footer, footer layout 0 and an empty footer binding. It therefore behaves exactly like the
 * parent.
 */
package com.jalnenor.app.widget.stickyheaderlist;

import android.content.Context;

import com.jalnenor.app.activity.preview.bean.LastBean;

public class NoFooterAdapter extends GroupedListAdapter {
    public NoFooterAdapter(Context context, LastBean lastBean) {
        super(context, lastBean);
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }
}
