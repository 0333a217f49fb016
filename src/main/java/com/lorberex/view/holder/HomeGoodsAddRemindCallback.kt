/*
 * Handles the server reply to an add-remind request made from a goods item: the holder's progress
 * dialog is dismissed in both outcomes, a failure shows a network error toast, and a reply that
 * ResponseHandler accepts posts a Remind event and swaps the item's buttons so cancel shows in
 * place of add.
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

class HomeGoodsAddRemindCallback (var listener:HomeGoodsAddRemindClickListener): Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        listener.holder.loadProgressDialog?.dismiss()
        ToastHelper.showToast(listener.holder.context, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        listener.holder.loadProgressDialog?.dismiss()
        if(listener.holder.context is MainActivity){
            // A null result from parseResponse ends handling, so no event is posted and the
            // buttons stay as they are; a context that is neither activity also stops here.
            if(ResponseHandler.parseResponse(listener.holder.context as MainActivity, response!!) == null) return

        } else if(listener.holder.context is CategoryActivity){
            if(ResponseHandler.parseResponse(listener.holder.context as CategoryActivity, response!!) == null) return
        } else return

        // Flag 1 marks this goods as reminded; the cancel callback posts 0 for the same goodsId.
        EventBus.getDefault().post(Remind(listener.goods.goodsId, 1))

        val bt_addRemind: Button = listener.holder.itemView.findViewById(R.id.item_bt_goods_addRemind)
        bt_addRemind.visibility = View.INVISIBLE

        val bt_cancleRemind: Button = listener.holder.itemView.findViewById(R.id.item_bt_goods_cancleRemind)
        bt_cancleRemind.visibility = View.VISIBLE
    }
}
