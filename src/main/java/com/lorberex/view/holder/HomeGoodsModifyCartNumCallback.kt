/*
 * Handles the reply to a cart quantity change made from a goods item. The progress dialog is
 * hidden in both outcomes, and a failure shows a network toast. An accepted reply makes the holder
 * apply the change chosen by changeType, then posts a ShoppingCart event carrying the member id,
 * the quantity now shown and the goods.
 */
package com.lorberex.view.holder

import android.widget.TextView
import com.lorberex.R
import com.lorberex.activity.CategoryActivity
import com.lorberex.activity.MainActivity
import com.lorberex.constants.ADD_CART_NUM_TYPE
import com.lorberex.constants.FIRST_ADD_CART_NUM_TYPE
import com.lorberex.constants.REDUCE_CART_NUM_TYPE
import com.lorberex.model.Goods
import com.lorberex.model.ShoppingCart
import com.lorberex.util.LocationUtils
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * changeType: 1 increases, 0 adds the first unit, -1 decreases the shown quantity.
 */
class HomeGoodsModifyCartNumCallback(var holder: HomeGoodsHolder, var changeType: Int, var goods: Goods): Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        holder.loadProgressDialog?.hide()
        ToastHelper.showToast(holder.context, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        holder.loadProgressDialog?.hide()
        // 处理返回结果
        if(holder.context is MainActivity){
            // A null parse result, or a context that is neither activity, returns before the
            // holder changes or any event is posted.
            if(ResponseHandler.parseResponse(holder.context as MainActivity, response) == null) return
        } else if(holder.context is CategoryActivity){
            if(ResponseHandler.parseResponse(holder.context as CategoryActivity, response) == null) return
        } else return
        // The when has no else branch, so an unmatched changeType leaves the holder untouched, but
        // the event below is still posted.
        when(changeType){
            ADD_CART_NUM_TYPE -> holder.increase()
            FIRST_ADD_CART_NUM_TYPE -> holder.addFirstUnit()
            REDUCE_CART_NUM_TYPE -> holder.decrease()
        }

        // The quantity is read from the TextView after the holder method has run, so the event
        // carries the value shown at that point; the text must parse as an integer or toInt
        // throws.
        EventBus.getDefault().post((ShoppingCart(0, 0, LocationUtils.MemberChecker.getMemberId(holder.context)
                , holder.itemView.findViewById<TextView>(R.id.item_tv_goods_quantity).text.toString().toInt(), "", true, goods)))
    }
}
