// Stand-in for the third-party com.scwang.smartrefresh.layout.api.RefreshLayout (SmartRefreshLayout, not served; names as the app's build calls them).
package com.scwang.smartrefresh.layout.api;

/** The refresh layout handed to the listeners. */
public interface RefreshLayout {

    /** Whether a refresh is under way (isRefreshing). */
    boolean n();
}
