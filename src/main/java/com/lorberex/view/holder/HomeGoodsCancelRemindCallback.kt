/*
 * Handles the reply to a cancel-remind request from a goods item, mirroring the add-remind
 * callback. The progress dialog is dismissed in both outcomes, and a failure shows a toast. An
 * accepted reply posts a Remind event with flag 0 and shows the add button again in place of
 * cancel.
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

class HomeGoodsCancelRemindCallback (var listener: HomeGoodsCancelRemindClickListener): Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        listener.holder.loadProgressDialog?.dismiss()
        ToastHelper.showToast(listener.holder.context, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        // Dismissed before parsing so the dialog also closes when parseResponse rejects the reply
        // and the method returns early.
        listener.holder.loadProgressDialog?.dismiss()
        // 处理返回结果
        if(listener.holder.context is MainActivity){
            if(ResponseHandler.parseResponse(listener.holder.context as MainActivity, response!!) == null) return
        } else if(listener.holder.context is CategoryActivity){
            if(ResponseHandler.parseResponse(listener.holder.context as CategoryActivity, response!!) == null) return
        } else return

        // Flag 0 is the opposite of the 1 sent after adding a remind, so listeners can tell the
        // two events apart for one goodsId.
        EventBus.getDefault().post(Remind(listener.goods.goodsId, 0))

        // INVISIBLE rather than GONE keeps each button's space, so the row layout does not shift
        // when the two buttons trade places.
        val bt_addRemind: Button = listener.holder.itemView.findViewById(R.id.item_bt_goods_addRemind)
        bt_addRemind.visibility = View.VISIBLE

        val bt_cancleRemind: Button = listener.holder.itemView.findViewById(R.id.item_bt_goods_cancleRemind)
        bt_cancleRemind.visibility = View.INVISIBLE
    }
}
