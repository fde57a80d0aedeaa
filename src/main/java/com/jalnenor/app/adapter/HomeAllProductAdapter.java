package com.jalnenor.app.adapter;

import android.content.Context;
import android.widget.ListView;

/**
 * The product list with the "not interested" popup (NoBrowserAdapter) under the name its
 * checked-in HomeAllProductAdapter_ViewBinding binds.
 */
public class HomeAllProductAdapter extends NoBrowserAdapter {

    public HomeAllProductAdapter(Context context, ListView listView, LoadMoreListener loadMoreListener, RefreshListener refreshListener) {
        super(context, listView, loadMoreListener, refreshListener);
    }
}
