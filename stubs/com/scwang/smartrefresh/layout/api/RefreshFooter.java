// Stand-in for SmartRefreshLayout's RefreshFooter interface (com.scwang.smartrefresh.layout.api):
// what the default footer creator returns. A footer that is also a View is shown as the footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
