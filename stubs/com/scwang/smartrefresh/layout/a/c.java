// Stand-in for the third-party com.scwang.smartrefresh.layout.a.c (SmartRefreshLayout's refresh listener, not served; names as the app's build calls them).
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface c {

    /** A refresh started (onRefresh). */
    void a_(RefreshLayout refreshLayout);
}
