/*
 * Fills OpenMemberActivity's membership price list from the server reply. A network failure or a
 * reply that ResponseHandler rejects shows the network_error panel. A good reply hides the panel,
 * parses the data into vipInfoList and binds it to a vertical list through VipInfoListAdapter. It
 * also preselects the first price as openType and shows that price. VipPriceSelectHandler, given
 * this callback, handles later selections.
 */
package com.lorberex.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.adapter.VipInfoListAdapter
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OpenMemberCallback(val activity: OpenMemberActivity) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        this.activity.findViewById<LinearLayout>(R.id.network_error).visibility = View.VISIBLE
        this.activity.loadProgressDialog.dismiss()
        ToastHelper.showToast(this.activity.baseContext!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        this.activity.loadProgressDialog.dismiss()

        val result = ResponseHandler.parseResponse(this.activity, response)

        if (result == null) {
            this.activity.findViewById<LinearLayout>(R.id.network_error).visibility = View.VISIBLE
            return
        } else {
            this.activity.findViewById<LinearLayout>(R.id.network_error).visibility = View.GONE
            this.activity.vipInfoList = Gson().fromJson(
                result.data,
                VipInfoListTypeToken().type
            )

            val recyclerView = this.activity.findViewById<RecyclerView>(R.id.open_member_rv)
            // Each successful reply makes a new layout manager and adapter, replacing any from an
            // earlier reply.
            recyclerView.layoutManager = LinearLayoutManager(this.activity.baseContext)
            val adapter = VipInfoListAdapter(
                this.activity.baseContext,
                this.activity.vipInfoList
            )

            // With an empty list, openType and the money label keep their earlier values, but the
            // empty adapter is still attached.
            if (this.activity.vipInfoList.isNotEmpty()) {
                // The label shows the first entry's price, so a vipPrice of 30 reads 需支付：30元.
                this.activity.openType = this.activity.vipInfoList[0].vipPriceId
                this.activity.findViewById<TextView>(R.id.open_member_tv_money).text =
                        "需支付：${this.activity.vipInfoList[0].vipPrice}元"
            }

            adapter.setCallBack(VipPriceSelectHandler(this))
            recyclerView.adapter = adapter
        }
    }
}
