/*
 * Handles pull-up load-more by incrementing the fragment's pageNo and calling setView;
 * OrdersNetworkCallback decrements it again if the request fails.
 */
package com.lorberex.fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

internal class OrdersLoadMoreListener(private val ordersFragment: OrdersListFragment) :
        OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        ordersFragment.pageNo++
        ordersFragment.setView()
    }
}
