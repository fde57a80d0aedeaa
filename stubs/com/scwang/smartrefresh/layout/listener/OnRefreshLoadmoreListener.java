// Stand-in for the third-party com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener (SmartRefreshLayout's refresh + load-more listener, not served).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
