// Stand-in for SmartRefreshLayout's RefreshHeader interface (com.scwang.smartrefresh.layout.api):
// what the default header creator returns. A header that is also a View is shown as the header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
