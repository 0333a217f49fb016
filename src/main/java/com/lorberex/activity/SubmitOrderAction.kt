/*
 * Submits the order when invoked as a function. It requires a chosen address and collects the
 * goods id and cart quantity of each valid cart entry. It then sends request 6001 with the
 * address, items, date and remark, and BillingOrderCallback handles the reply.
 */
package com.lorberex.activity

import android.view.View
import com.google.gson.GsonBuilder
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.CreateOrdersGoods
import com.lorberex.model.CreateOrdersRequestBody
import com.lorberex.show

class SubmitOrderAction(private val view: View, val activity: BillingPageActivity) : () -> Unit {
    override fun invoke() {
        submitOrder()
    }

    fun submitOrder() {
        // An addressId of 0 stands for no address chosen, so nothing is sent.
        if (activity.addressId == 0) {
            show(activity, "还没有选择地址哦！")
            return
        }
//        prepare body
        val cartAndQuantity = ArrayList<CreateOrdersGoods>()
        for (cartProduct in activity.shoppingCarts!!) {
            // Invalid entries are skipped, so the list is empty when none are valid. A null
            // isValid or goodsInfo throws here.
            if (cartProduct.isValid!!) {
                cartAndQuantity.add(CreateOrdersGoods(cartProduct.goodsInfo!!.goodsId, cartProduct.cartNum))
            }
        }

        activity.loadProgressDialog.show()
        // The date format makes any Date field serialize as, for example, 2024-01-05 09:30:00.
        ApiClient.request(Body(activity.baseContext!!, 6001, GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(CreateOrdersRequestBody(activity.addressId, cartAndQuantity, activity.date, activity.remark)))).enqueue(BillingOrderCallback(this))
    }
}
