/*
 * Handles the goods-details reply for DetailsActivity. It fills the shared items list from the
 * parsed data, creates the DetailsAdapter on the first non-empty load and keeps that adapter
 * afterwards. It then either marks the goods as sold out or attaches an AddCartClickListener,
 * which reaches the activity through this object. Failures show the network-error panel and a
 * toast whose wording depends on whether an earlier load already filled the list.
 */
package com.lorberex.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.lorberex.R
import com.lorberex.adapter.DetailsAdapter
import com.lorberex.model.ItemEntity
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestDetailsCallback : Callback<ResponseBody> {
    internal val activity: DetailsActivity
    /**
     * The same list is handed to DetailsAdapter; reloads clear and refill it in place rather than
     * replacing it.
     */
    internal val items: ArrayList<ItemEntity>?

    internal constructor(activity: DetailsActivity, items: ArrayList<ItemEntity>?) {
        this.activity = activity
        this.items = items
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        activity.findViewById<LinearLayout>(R.id.network_error).visibility = View.VISIBLE
        activity.loadProgressDialog.dismiss()
        // No adapter means nothing was listed yet; otherwise the older list stays on screen and
        // its counts may be out of date.
        if (activity.adapter == null) {
            ToastHelper.showToast(activity.baseContext!!, "网络无法访问")
        } else {
            ToastHelper.showToast(activity.baseContext!!, "网络堵塞，商品数量可能显示不同步")
        }
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val result = ResponseHandler.parseResponse(activity, response)
        activity.loadProgressDialog.dismiss()
        if (result == null) {
            activity.findViewById<LinearLayout>(R.id.network_error).visibility = View.VISIBLE
        } else {
            activity.findViewById<LinearLayout>(R.id.network_error).visibility = View.GONE
            // Cleared only once an adapter exists, i.e. after an earlier non-empty load; a first
            // load appends to the list as given.
            if (activity.adapter != null) items!!.clear()
            val resultData = result.data.asJsonObject
            val parsedItems = activity.parseItems(resultData)!!
            items!!.addAll(parsedItems)
            // The adapter is set only once; an empty first result leaves it null, so a later load
            // tries again.
            if (items.isNotEmpty() && activity.adapter == null) {
                activity.adapter = DetailsAdapter(activity, items)
                activity.findViewById<RecyclerView>(R.id.details_rv_list).adapter = activity.adapter
            }
            val goodsQuantity = result.data.asJsonObject.get("goodsInfo").asJsonObject
                    .get("goodsQuantity")
            // Sold-out goods get no add-to-cart handler
            if (goodsQuantity.asInt == 0) {
                activity.showNoGoods()
            } else {
                // Each successful load installs a new listener, replacing any earlier one.
                activity.findViewById<Button>(R.id.details_bt_add_cart).setOnClickListener(AddCartClickListener(this))
            }
            // The button is shown in both cases, whether the goods is sold out or not.
            activity.findViewById<Button>(R.id.details_bt_add_cart).visibility = View.VISIBLE
        }
    }
}
