// Stand-in for the third-party com.scwang.smartrefresh.layout.a.a_2 (SmartRefreshLayout's load-more listener, not served; names as the app's build calls them).
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface a_2 {

    /** Loading the next page started (onLoadmore). */
    void a(RefreshLayout refreshLayout);
}
