// Stand-in for the third-party com.scwang.smartrefresh.layout.api.RefreshLayout (SmartRefreshLayout, not served).
package com.scwang.smartrefresh.layout.api;

/** The refresh layout handed to the listeners. */
public interface RefreshLayout {

    boolean isRefreshing();
}
