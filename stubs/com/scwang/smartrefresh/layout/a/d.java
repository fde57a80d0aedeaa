// Stand-in for the third-party com.scwang.smartrefresh.layout.a.d (SmartRefreshLayout's refresh + load-more listener, not served; names as the app's build calls them).
package com.scwang.smartrefresh.layout.a;

public interface d extends c, a_2 {
}
