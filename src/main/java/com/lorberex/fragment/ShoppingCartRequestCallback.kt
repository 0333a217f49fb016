/*
 * Handles the invitation-info request that runs before the cart is loaded. On success it stores
 * totalAvailableInvitation from the response data in preferences and then asks the fragment to
 * load the cart by location. On a network failure or a null parse result, it dismisses the
 * fragment's progress dialog instead.
 */
package com.lorberex.fragment

import com.lorberex.show
import com.lorberex.util.PreferenceUtils
import com.lorberex.util.ResponseHandler
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShoppingCartRequestCallback(val fragment: ShoppingCartFragment) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        fragment.loadProgressDialog?.dismiss()
        show(fragment.context!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        val result = ResponseHandler.parseResponse(fragment.activity!!, response)
        if (result != null) {
            val shoppingCartInvitationInfo = result.data.asJsonObject
            // Reads the value with asInt, so the response data must contain a
            // totalAvailableInvitation entry.
            PreferenceUtils.put(fragment.context!!, "totalAvailableInvitation", shoppingCartInvitationInfo.get("totalAvailableInvitation").asInt)
            // The progress dialog is not dismissed on this path, because loading continues with
            // the location-based cart request.
            fragment.callRequestShoppingCartByLocation()
        } else {
            fragment.loadProgressDialog?.dismiss()
        }
    }

}
