/*
 * Loads the user's saved addresses for the address selection screen. A parsed response is decoded
 * from its JSON data array into Address objects. The first default address is moved to the front,
 * the my-address card is shown, and at most three entries are bound to the list. A failed request
 * only shows a network toast.
 */
package com.lorberex.activity

import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.adapter.MyAddressAdapter
import com.lorberex.model.Address
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class MyAddressCallback(private val activity: SelectAddressActivity) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        ToastHelper.showToast(activity.baseContext!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        val result = ResponseHandler.parseResponse(activity, response)
        // When parseResponse gives null, nothing on screen changes.
        if (result != null) {
            val addressList: ArrayList<Address> = Gson().fromJson(result.data.asJsonArray, AddressArrayListTypeToken().type)
            val newAddressList = ArrayList<Address>()
            // Only the first entry with isDefault 1 is moved, and the break right after removeAt
            // stops indexing into the shortened list. For example, [A, B(default), C] becomes [B,
            // A, C].
            for (i in 0..addressList.size - 1) {
                if (addressList[i].isDefault == 1) {
                    newAddressList.add(addressList[i])
                    addressList.removeAt(i)
                    break
                }
            }
            activity.findViewById<CardView>(R.id.select_address_cv_my_address).visibility = View.VISIBLE
            newAddressList.addAll(addressList)      //把默认地址置于链表头部，根据该链表显示
            // An empty list still shows the card and also the no-address view.
            if (newAddressList.size < 1) {
                activity.showNoAddress()
            }
            activity.findViewById<RecyclerView>(R.id.select_address_rv_address_list).layoutManager = LinearLayoutManager(activity.baseContext)
            // The adapter is created only on the first response. Later responses refill its list
            // and call notifyDataSetChanged on it. At most three addresses are shown.
            if (activity.addressAdapter == null) {
                // With five addresses, subList(3, 5).clear() trims the list in place, leaving the
                // first three.
                if (newAddressList.size > 3) {
                    newAddressList.subList(3, newAddressList.size).clear()
                }
                activity.addressAdapter = MyAddressAdapter(activity, newAddressList)
                activity.findViewById<RecyclerView>(R.id.select_address_rv_address_list).adapter = activity.addressAdapter
            } else {
                // take(3) makes a copy before the adapter's own list is cleared and refilled, so
                // the same list object stays bound to the adapter.
                activity.addressAdapter!!.addresses.run { clear(); addAll(newAddressList.take(3)) }
                activity.findViewById<RecyclerView>(R.id.select_address_rv_address_list).adapter!!.notifyDataSetChanged()
            }

        }
    }

}
