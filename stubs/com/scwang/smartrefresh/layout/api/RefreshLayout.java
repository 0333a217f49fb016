// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh.layout.api):
// the type that refresh and load-more listeners receive. The project calls nothing on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
