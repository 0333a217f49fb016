/*
 * Handles the Retrofit response for one page of orders in OrdersListFragment, using the fragment's
 * pageNo to decide whether ordersList is replaced or appended to. On success it passes four order
 * counts to the host MyOrdersActivity as badges, adds the parsed Order items, shows the list and
 * either attaches a new OrdersListAdapter or notifies the existing one. On failure it rolls pageNo
 * back and shows the network error view.
 */
package com.lorberex.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorberex.R
import com.lorberex.activity.MyOrdersActivity
import com.lorberex.adapter.OrdersListAdapter
import com.lorberex.model.Order
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrdersNetworkCallback(val ordersFragment: OrdersListFragment) :
        Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
         // Undoes the pageNo++ from OrdersLoadMoreListener so a retry asks for the same page; page
         // 0 is left as is, so pageNo never goes below 0.
         if(ordersFragment.pageNo>0){
            ordersFragment.pageNo--
        }
        ordersFragment.view?.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh)?.finishRefresh(false)
        ordersFragment.view?.findViewById<LinearLayout>(R.id.network_error)?.visibility = View.VISIBLE
        // With no context the toast is skipped, but the refresh and error views above have already
        // been updated.
        ToastHelper.showToast(ordersFragment.context ?: return, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        ordersFragment.view?.findViewById<LinearLayout>(R.id.network_error)?.visibility = View.GONE
        // A missing activity or a null result from ResponseHandler ends the call here, leaving the
        // list, loading view and refresh state unchanged.
        val responseResult =
            ResponseHandler.parseResponse(ordersFragment.activity ?: return, response) ?: return
        // Page 0 means a first load or a refresh, so old items are dropped before the new page is
        // added; later pages append.
        if (ordersFragment.pageNo == 0) ordersFragment.ordersList?.clear()
        val jsonObject1 = responseResult.data.asJsonObject

        // orderQuantity must hold counts under keys "0" to "3"; they go to setBadgeNumber only
        // when the host activity is a MyOrdersActivity.
        val quantityObject = jsonObject1["orderQuantity"].asJsonObject
        (ordersFragment.activity as? MyOrdersActivity)?.apply {
            val myOrderType = ordersFragment.arguments!!.getInt("orderType")
            val id0Count = quantityObject["0"].asInt
            val id1Count = quantityObject["1"].asInt
            val id2Count = quantityObject["2"].asInt
            val id3Count = quantityObject["3"].asInt
            this.setBadgeNumber(
                myOrderType,
                id0Count,
                id1Count,
                id2Count,
                id3Count
            )
        }
        ordersFragment.ordersList!!.addAll(
                Gson().fromJson<MutableList<Order>>(
                    responseResult.data.asJsonObject["orderList"].asJsonArray,
                    object : TypeToken<MutableList<Order>>() {}.type
                )
        )
        // The list is empty only when page 0 returned no orders, so load-more is turned off.
        if (ordersFragment.ordersList!!.size == 0) {
            ordersFragment.view?.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh)?.setEnableLoadMore(false)
        }
        ordersFragment.view?.findViewById<LinearLayout>(R.id.orders_list_ll_loading)?.visibility = View.GONE
        ordersFragment.view?.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh)?.visibility = View.VISIBLE
        // A new adapter is built when none is attached or the list is empty; otherwise the
        // attached adapter is told its data changed.
        if (ordersFragment.view?.findViewById<RecyclerView>(R.id.orders_list_rv)
                ?.adapter == null || ordersFragment.ordersList!!.size == 0
        ) {
            ordersFragment.adapter =
                OrdersListAdapter(ordersFragment.activity!!, ordersFragment.ordersList!!)
            // The adapter's refresh callback sets pageNo to 0 and calls setView, so the next
            // response replaces the list.
            ordersFragment.adapter?.orderListFragmentCallBack = OrderListRefreshCallback(this, response)
            ordersFragment.view?.findViewById<RecyclerView>(R.id.orders_list_rv)?.adapter = ordersFragment.adapter
        } else {
            ordersFragment.view?.findViewById<RecyclerView>(R.id.orders_list_rv)?.adapter!!.notifyDataSetChanged()
        }
        // Both finish calls run, so whichever gesture started this request, load-more or
        // pull-to-refresh, is ended.
        ordersFragment.view?.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh)?.finishLoadMore()
        ordersFragment.view?.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh)?.finishRefresh()
    }
}
