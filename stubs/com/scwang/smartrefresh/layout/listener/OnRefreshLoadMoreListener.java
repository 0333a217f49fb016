// Stand-in for SmartRefreshLayout's listener for both pulls
// (com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, SelectPoiActivity): onRefresh and
// onLoadMore in one. Registered through SmartRefreshLayout.a(OnRefreshLoadMoreListener).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
