/*
 * Handles the server's reply to the add-reminder request sent by ClassGoodsAddRemindClickListener.
 * Both outcomes first dismiss the holder's progress dialog, and a failure then only shows a toast.
 * A response is parsed by ResponseHandler against the hosting activity. Only a non-null result
 * leads to a Remind event and to the row's add and cancel buttons being swapped.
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

class ClassGoodsAddRemindCallback internal constructor(
    private val listener: ClassGoodsAddRemindClickListener
) : Callback<ResponseBody> {
    override fun onFailure(
        call: Call<ResponseBody>?,
        t: Throwable?
    ) {
        listener.holder.loadProgressDialog?.dismiss()

        ToastHelper.showToast(listener.holder.context, "网络无法访问")
    }

    override fun onResponse(
        call: Call<ResponseBody>?,
        response: Response<ResponseBody>?
    ) {
        listener.holder.loadProgressDialog?.dismiss()

        // Only a MainActivity or CategoryActivity host goes on; any other context, or a null parse
        // result, returns before the event is posted and before the buttons change.
        when(listener.holder.context) {
            is MainActivity -> {
                ResponseHandler.parseResponse(listener.holder.context as MainActivity, response!!) ?: return
            }
            is CategoryActivity -> {
                ResponseHandler.parseResponse(listener.holder.context as CategoryActivity, response!!) ?: return
            }
            else -> return
        }
        // Status 1 goes out for this goodsId; ClassGoodsCancelRemindCallback posts 0 for the reverse.
        EventBus.getDefault()
            .post(Remind(goodsId = listener.goods.goodsId,status = 1))

        listener.holder.itemView.findViewById<Button>(R.id.item_bt_goods_addRemind).visibility =
            View.INVISIBLE
        listener.holder.itemView.findViewById<Button>(R.id.item_bt_goods_cancleRemind).visibility =
            View.VISIBLE
    }

}
