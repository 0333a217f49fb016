/*
 * Loads MyAddressActivity's address list from the server reply. On failure it shows a toast and
 * closes the loading dialog. On success it closes the dialog and lets ResponseHandler check the
 * reply. It then refills the activity's shared addressList and either creates the adapter once or
 * tells the existing one to redraw.
 */
package com.lorberex.activity

import android.support.v7.widget.RecyclerView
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

class AddressListCallback(private val activity: MyAddressActivity) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        ToastHelper.showToast(this.activity.baseContext!!, "获取地址列表失败，请检查网络连接")
        this.activity.loadProgressDialog.dismiss()
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        this.activity.loadProgressDialog.dismiss()
        // A null result means ResponseHandler rejected the reply; the list and views stay as they
        // were.
        val result = ResponseHandler.parseResponse(this.activity, response) ?: return

        // The same list object is cleared and refilled rather than replaced, so the adapter built
        // from it sees the new entries when notified.
        this.activity.addressList!!.clear()
        this.activity.addressList!!.addAll(
            Gson().fromJson<List<Address>>(
                result.data.asJsonArray,
                AddressListTypeToken().type
            )
        )

        if (this.activity.adapter == null) {
            this.activity.adapter = MyAddressAdapter(this.activity, this.activity.addressList!!)
            val recyclerView = this.activity.findViewById<RecyclerView>(R.id.my_address_rv_list)
            recyclerView.adapter = this.activity.adapter
        } else {
            val recyclerView = this.activity.findViewById<RecyclerView>(R.id.my_address_rv_list)
            recyclerView.adapter!!.notifyDataSetChanged()
        }
    }
}
