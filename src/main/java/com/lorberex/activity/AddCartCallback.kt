/*
 * Handles the server reply to an add-to-cart request sent by AddCartClickListener, which has
 * already raised the details screen's cart count by one. On failure or an unparseable reply it
 * lowers that count again, so the screen matches the server. On success it adds one to the
 * app-wide cart total, updates the badge and posts a ShoppingCart event through EventBus carrying
 * the new quantity for this goods. Both paths dismiss the progress dialog the listener showed.
 */
package com.lorberex.activity

import com.lorberex.JiBianApplication
import com.lorberex.model.ShoppingCart
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import com.lorberex.util.UserUtil
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddCartCallback : Callback<ResponseBody> {
    private val parent: AddCartClickListener

    internal constructor(parent: AddCartClickListener) {
        this.parent = parent
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // Undo the count increase made before the request
        parent.requestCallback.activity.cartCount(parent.requestCallback.activity.cartCount() - 1)
        parent.requestCallback.activity.loadProgressDialog.dismiss()
        ToastHelper.showToast(parent.requestCallback.activity.baseContext, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        parent.requestCallback.activity.loadProgressDialog.dismiss()
        val result = ResponseHandler.parseResponse(parent.requestCallback.activity, response)
        if (result == null) {
            // A null parse result counts as a rejected add, so the count raised before sending is
            // taken back.
            parent.requestCallback.activity.cartCount(parent.requestCallback.activity.cartCount() - 1)
        } else {
            ToastHelper.showToast(parent.requestCallback.activity.baseContext, result.msg)
            com.orhanobut.logger.Logger.d("总数量+1")
            // The global total grows by one per successful add, separately from the per-goods
            // count.
            JiBianApplication.cartQuantity += 1
            parent.requestCallback.activity.badge!!.setBadgeNumber(JiBianApplication.cartQuantity)
            // Quantity is the already-raised count, e.g. 3 after the third add of this goods; id
            // and userId are sent as 0.
            EventBus.getDefault().post(
                ShoppingCart(
                    id = 0,
                    userId = 0,
                    locationId = UserUtil.getLocationId(parent.requestCallback.activity.baseContext),
                    quantity = parent.requestCallback.activity.cartCount(),
                    isTemp = null,
                    isSelected = true,
                    goods = parent.requestCallback.activity.goods
                )
            )
        }
    }
}
