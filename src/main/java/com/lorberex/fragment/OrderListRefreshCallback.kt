package com.lorberex.fragment

import okhttp3.ResponseBody
import retrofit2.Response

class OrderListRefreshCallback(private val outer: OrdersNetworkCallback, val response: Response<ResponseBody>?) : OrdersListFragment.OrderListFragmentCallBack {
    /**
     * Uses whatever pageNo the fragment holds, so the list is not cleared unless it is 0.
     */
    override fun refresh() {
        outer.ordersFragment.setView()
    }

}
