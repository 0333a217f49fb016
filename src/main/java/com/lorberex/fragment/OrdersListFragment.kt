/*
 * Loads a paged list of orders into a RecyclerView inside a pull-to-refresh layout, showing a
 * loading animation first and an error panel when the request fails. setView builds a request from
 * the "orderType" argument and the current pageNo, and enqueues it with a callback built from this
 * fragment. Refresh resets pageNo to 0 and clears the list before requesting. Load-more raises
 * pageNo by one before requesting. The nested listeners hold the fragment and call back into it,
 * sharing its pageNo, ordersList and adapter fields.
 */
package com.lorberex.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.adapter.OrdersListAdapter
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.Host
import com.lorberex.model.Order
import com.lorberex.model.OrdersGoodsList
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrdersListFragment : Fragment() {
    /**
     * Zero-based page index sent with every request; only refresh sets it back to 0, and load-more
     * is the only thing that raises it.
     */
    var pageNo: Int = 0
    var adapter: OrdersListAdapter? = null
    /**
     * The adapter is given this same list, so appending to it and notifying updates the shown rows
     * without building a new adapter.
     */
    var ordersList: ArrayList<Order>? = ArrayList()

    private class RetryClickListener: View.OnClickListener {
        private var instance: OrdersListFragment

        constructor(instance: OrdersListFragment) {
            this.instance = instance
        }

        override fun onClick(v: View?) {
            instance.setView()
        }
    }

    private class OrdersRefreshListener: OnRefreshListener {
        private var instance: OrdersListFragment

        constructor(instance: OrdersListFragment) {
            this.instance = instance
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            instance.apply {
                pageNo = 0
                // Clearing the rows before requesting makes the reloaded page 0 replace the old
                // rows instead of being appended to them.
                if (ordersList != null) ordersList!!.clear()
                adapter?.notifyDataSetChanged()
                setView()
                // finishRefresh runs right after the request is enqueued, so the spinner stops
                // before the response arrives.
                view!!.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh).finishRefresh(true)
            }
        }
    }

    private class OrdersLoadMoreListener: OnLoadMoreListener {
        private var instance: OrdersListFragment

        constructor(instance: OrdersListFragment) {
            this.instance = instance
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            instance.apply {
                // For example, after the first load of page 0, the first pull-up requests page 1,
                // and its orders are appended below the existing rows.
                pageNo ++
                setView()
                view!!.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh).finishLoadMore(true)
            }
        }
    }

    private class OrdersNetworkCallback: Callback<Host> {
        private var instance: OrdersListFragment

        constructor(instance: OrdersListFragment) {
            this.instance = instance
        }

        override fun onResponse(call: Call<Host>, response: Response<Host>) {
            // A response without a body returns here, leaving the loading panel and the list
            // visibility unchanged.
            val host = response.body() ?: return
            var body = host.body
            var data = body?.data
            var orders = Gson().fromJson(data, Array<Order>::class.java).toList()

            // The response can arrive after the fragment is detached; in that case no views are
            // touched.
            if (instance.isAdded) {
                with(instance) {
                    view?.findViewById<LinearLayout>(R.id.orders_list_ll_loading)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.network_error)?.visibility = View.GONE
                    // The first successful response creates the adapter around ordersList and
                    // attaches it; later responses only append and notify.
                    if (adapter == null) {
                        ordersList?.addAll(orders)
                        adapter = context?.let { OrdersListAdapter(it,ordersList!!) }
                        view!!.findViewById<RecyclerView>(R.id.orders_list_rv).adapter = adapter!!
                        adapter?.notifyDataSetChanged()
                    } else {
                        ordersList?.addAll(orders)
                        adapter?.notifyDataSetChanged()
                    }
                    view!!.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh).visibility = View.VISIBLE
                }
            }
        }

        /**
         * The retry listener on the error panel calls setView again with the unchanged pageNo, so
         * the failed page is requested again.
         */
        override fun onFailure(call: Call<Host>, t: Throwable) {
            if (instance.isAdded) {
                instance.view?.findViewById<LinearLayout>(R.id.orders_list_ll_loading)?.visibility = View.GONE
                instance.view?.findViewById<LinearLayout>(R.id.network_error)?.visibility = View.VISIBLE
            }
        }
    }

    interface OrderListFragmentCallBack {
        fun refresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_orders_list, container, false)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Start state: the animated loading panel is shown and the refresh layout is hidden until
        // a response reveals it.
        view.findViewById<LinearLayout>(R.id.orders_list_ll_loading).visibility = View.VISIBLE
        Glide.with(activity!!).load(R.drawable.jibian_load).into(view.findViewById<ImageView>(R.id.orders_list_iv_loading));
        view.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh).visibility = View.GONE

        // The layout manager is set before the first request, so the adapter attached later
        // already has one to use.
        view.findViewById<RecyclerView>(R.id.orders_list_rv).layoutManager = LinearLayoutManager(context)

        setView()

        view.findViewById<LinearLayout>(R.id.network_error)?.setOnClickListener(RetryClickListener(this))

        view.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh).setEnableRefresh(true)//是否启用下拉刷新功能
        view.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh).setEnableLoadMore(true);//是否启用上拉加载功能
        view.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh).setOnLoadMoreListener(OrdersLoadMoreListener(this))//上拉加载监听
        view.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh).setOnRefreshListener(OrdersRefreshListener(this))
    }

    fun setView() {
        if (context != null) {
            // Requires the fragment arguments to be set, or the !! throws; the page size is fixed
            // at 10.
            var orderType = arguments!!.getInt("orderType")
            var ordersData = Gson().toJson(OrdersGoodsList(orderType, pageNo, 10))
            // Body is built from the context, the constant 2010 and the JSON payload.
            var body = Body(context!!, 2010, ordersData)

            // The call runs asynchronously, and nothing is requested while the fragment has no
            // context.
            ApiClient.submit(body).enqueue(com.lorberex.fragment.OrdersNetworkCallback(this))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
