/*
 * Handles pull-to-refresh by setting the fragment's pageNo to 0 and calling setView, so
 * OrdersNetworkCallback clears ordersList before adding results.
 */
package com.lorberex.fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class OrdersRefreshListener(private val ordersFragment: OrdersListFragment) :
        OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        ordersFragment.pageNo = 0
        ordersFragment.setView()
    }
}
