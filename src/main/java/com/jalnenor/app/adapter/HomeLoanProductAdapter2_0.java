package com.jalnenor.app.adapter;

import android.content.Context;
import android.widget.ListView;

/**
 * The product list with the "not interested" popup (NoBrowserAdapter) under the name its
 * checked-in HomeLoanProductAdapter2_0_ViewBinding binds.
 */
public class HomeLoanProductAdapter2_0 extends NoBrowserAdapter {

    public HomeLoanProductAdapter2_0(Context context, ListView listView, LoadMoreListener loadMoreListener, RefreshListener refreshListener) {
        super(context, listView, loadMoreListener, refreshListener);
    }
}
