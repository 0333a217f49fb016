package com.lorberex.fragment

import okhttp3.ResponseBody
import retrofit2.Response

class OrderListRefreshCallback(private val outer: OrdersNetworkCallback, val response: Response<ResponseBody>?) : OrdersListFragment.OrderListFragmentCallBack {
    /**
     * Reloads from the first page, so OrdersNetworkCallback replaces the list.
     */
    override fun refresh() {
        outer.ordersFragment.pageNo = 0
        outer.ordersFragment.setView()
    }

}
