/*
 * Handles the reply to the cancel-reminder request from ClassGoodsCancelRemindClickListener,
 * mirroring the add-reminder callback. The progress dialog is dismissed on both paths, and a
 * failure shows a toast. When ResponseHandler returns a non-null result for a MainActivity or
 * CategoryActivity host, a Remind event is posted. The add button is then shown again and the
 * cancel button hidden.
 */
package com.lorberex.view.holder

import android.view.View
import android.widget.Button

import com.lorberex.R
import com.lorberex.activity.CategoryActivity
import com.lorberex.activity.MainActivity
import com.lorberex.model.event.Remind
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassGoodsCancelRemindCallback internal constructor(private val listener: ClassGoodsCancelRemindClickListener) :
    Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        listener.holder.loadProgressDialog?.dismiss()

        ToastHelper.showToast(listener.holder.context, "网络无法访问")
    }

    override fun onResponse(
        call: Call<ResponseBody>?,
        response: Response<ResponseBody>?
    ) {
        listener.holder.loadProgressDialog?.dismiss()

        // Any other host context, or a null result from parseResponse, returns early, so both
        // buttons keep their current visibility and no event is sent.
        when(listener.holder.context) {
            is MainActivity -> {
                ResponseHandler.parseResponse(listener.holder.context as MainActivity, response!!) ?: return
            }
            is CategoryActivity -> {
                ResponseHandler.parseResponse(listener.holder.context as CategoryActivity, response!!) ?: return
            }
            else -> return
        }
        // Status 0 for this goodsId; ClassGoodsAddRemindCallback posts 1 when a reminder is added.
        EventBus.getDefault()
            .post(Remind(goodsId = listener.goods.goodsId,status = 0))

        listener.holder.itemView.findViewById<Button>(R.id.item_bt_goods_addRemind).visibility =
            View.VISIBLE
        listener.holder.itemView.findViewById<Button>(R.id.item_bt_goods_cancleRemind).visibility =
            View.INVISIBLE
    }

}
