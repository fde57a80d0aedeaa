// Stand-in for the third-party com.scwang.smartrefresh.layout.listener.OnLoadmoreListener (SmartRefreshLayout's load-more listener, not served).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    /** Loading the next page started. */
    void onLoadmore(RefreshLayout refreshLayout);
}
