/*
 * Retrofit callback for a cart-count change request, bound to one row through the adapter, action
 * type, row view and position it is given. On a response it closes the adapter's progress dialog
 * and checks the body for the known activity types. It then runs the adapter step matching the
 * action type and posts a ShoppingCart event with the quantity read back from the row. Because the
 * adapter step runs first, the event carries whatever count that step leaves in the TextView.
 */
package com.lorberex.adapter

import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.activity.DetailsActivity
import com.lorberex.activity.MainActivity
import com.lorberex.activity.SearchActivity
import com.lorberex.constants.ADD_CART_NUM_TYPE
import com.lorberex.constants.FIRST_ADD_CART_NUM_TYPE
import com.lorberex.constants.REDUCE_CART_NUM_TYPE
import com.lorberex.model.ShoppingCart
import com.lorberex.util.MemberChecker
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CartUpdateCallback(private val adapter: RecomGoodsAdapter, private val actionType: Int, private val itemView: View, private val position: Int) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // The dialog is dismissed on failure as well as on response, so it closes on both paths.
        adapter.loadProgressDialog?.dismiss()
        ToastHelper.showToast(adapter.context, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        adapter.loadProgressDialog?.dismiss()
        // For DetailsActivity, SearchActivity and MainActivity, a null from parseResponse ends the
        // callback before any local change; any other context skips this check and goes on.
        when (adapter.context) {
            is DetailsActivity -> ResponseHandler.parseResponse(
                adapter.context, response)
                ?: return
            is SearchActivity -> ResponseHandler.parseResponse(
                adapter.context, response)
                ?: return
            is MainActivity -> ResponseHandler.parseResponse(
                adapter.context, response)
                ?: return
        }
        // An actionType matching none of the three constants changes nothing locally, but the
        // event below is still posted.
        when (actionType) {
            FIRST_ADD_CART_NUM_TYPE -> adapter.onAdd(itemView, position)
            ADD_CART_NUM_TYPE -> adapter.onIncrement(itemView, position)
            REDUCE_CART_NUM_TYPE -> adapter.onDecrement(itemView, position)
        }

        // Each activity reads a different quantity view id that matches its row layout, and the
        // event carries that count, the member id and the goods at position.
        when (adapter.context) {
            is DetailsActivity -> EventBus.getDefault()
                .post(
                    ShoppingCart(0, 0,
                    MemberChecker.getMemberId(adapter.context),
                    itemView.findViewById<TextView>(R.id.item_tv_details_recom_goods_quantity).text.toString().toInt(),
                        "",true, adapter.goodsList[position]))
            is SearchActivity -> EventBus.getDefault()
                .post(
                    ShoppingCart(0, 0,
                    MemberChecker.getMemberId(adapter.context),
                    itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt(),
                        "",true, adapter.goodsList[position]))
            is MainActivity -> {
                // Only the MainActivity branch calls reductionMessageNumber, and it does so before
                // posting the event.
                adapter.context.reductionMessageNumber()
                EventBus.getDefault()
                    .post(
                        ShoppingCart(0, 0,
                            MemberChecker.getMemberId(adapter.context),
                            itemView.findViewById<TextView>(R.id.tvSmallGoodsCartQuantity).text.toString().toInt(),
                            "",true, adapter.goodsList[position]))
            }
        }
    }
}
