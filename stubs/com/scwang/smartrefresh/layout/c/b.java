// Stand-in for SmartRefreshLayout's listener for both pulls, under the shortened name the project
// uses (com.scwang.smartrefresh.layout.c.b, SelectPoiActivity): onRefresh and onLoadMore in one.
// Registered through SmartRefreshLayout.a(b).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface b extends OnRefreshListener, OnLoadMoreListener {
}
