/*
 * Fills the billing page's address box from the user's saved addresses. The reply data is read as
 * a JSON array, and an empty array hides the box. Otherwise one address is chosen, first by the id
 * the page already has selected and then by matching the current location from LocationUtils. The
 * box is shown with that address, or hidden if none matches. Every accepted reply then calls
 * updateSelectedAddress with the page's selected id.
 */
package com.lorberex.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.model.Address
import com.lorberex.util.LocationUtils
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserAddressCallback(private val activity: BillingPageActivity) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        ToastHelper.showToast(activity.baseContext!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        val bodyResult = ResponseHandler.parseResponse(activity, response)
        if (bodyResult != null) {
            val hasEmptyArray = bodyResult.data.asJsonArray.size() == 0

            if (hasEmptyArray) {
                val hideAddressInfo: LinearLayout = activity.findViewById(R.id.billing_page_ll_address_info)
                hideAddressInfo.visibility = View.GONE
            }
            if (!hasEmptyArray) {
                val addressesFromResponse = Gson().fromJson<ArrayList<Address>>(bodyResult.data.asJsonArray, AddressArrayListTypeToken().type)
                val province = LocationUtils.getProvince(activity.baseContext)
                val city = LocationUtils.getCity(activity.baseContext)
                val area = LocationUtils.getArea(activity.baseContext)
                val community = LocationUtils.getCommunity(activity.baseContext)
                var defaultAddress: Address? = null
                for (address in addressesFromResponse) {
                    // A selected id of 0 matches nothing here, so the location pass below decides;
                    // otherwise the first address with an equal addId wins.
                    if (activity.selectedAddressId() != 0 && address.addId == activity.selectedAddressId()) {
                        defaultAddress = address
                        break
                    }
                }
                if (defaultAddress == null) {
                    // 选择与当前省、市、区及社区匹配的地址
                    for (address in addressesFromResponse) {
                        val isSameProvince = address.province!! == province
                        val isSameCity = address.city == city
                        val isSameArea = address.area == area
                        val isSameCommunity = address.community.contains(community)
                        if (isSameProvince && isSameCity && isSameArea && isSameCommunity) {
                            defaultAddress = address
                            break
                        }
                    }
                }
                if (defaultAddress != null) {
                    val linearLayout: LinearLayout = activity.findViewById(R.id.billing_page_ll_address_info)
                    linearLayout.visibility = View.VISIBLE
                    val nameView: TextView = activity.findViewById(R.id.billing_page_tv_name)
                    nameView.text = defaultAddress.userName
                    val phoneView: TextView = activity.findViewById(R.id.billing_page_tv_phone)
                    phoneView.text = defaultAddress.userPhone
                    val addressView: TextView = activity.findViewById(R.id.billing_page_tv_address)
                    // The parts are joined with no separator, province first and street address
                    // last.
                    addressView.text = defaultAddress.province + defaultAddress.city + defaultAddress.area + defaultAddress.community + defaultAddress.userAddress
                    // 给addressId赋值
                    activity.addressId = defaultAddress.addId
                }
                if (defaultAddress == null) {
                    // 隐藏地址信息框
                    val linearLayout: LinearLayout = activity.findViewById(R.id.billing_page_ll_address_info)
                    linearLayout.visibility = View.GONE
                }
            }
            // This runs for empty and non-empty lists alike, after the box has been shown or
            // hidden.
            activity.updateSelectedAddress(activity.selectedAddressId())
        }
    }
}
