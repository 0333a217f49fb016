/*
 * Finishes the add-reminder request that RecomAddRemindClickListener enqueues, reading the
 * adapter, row position and row view back through that listener. A failure shows a toast. A
 * response changes anything only when the host is a SearchActivity and
 * ResponseHandler.parseResponse returns non-null. In that case the goods item's remind flag
 * becomes 1, the item and a Remind event are posted on the default EventBus, and the add button is
 * swapped for the cancel button.
 */
package com.lorberex.adapter

import android.view.View
import android.widget.Button
import com.lorberex.R
import com.lorberex.activity.SearchActivity
import com.lorberex.model.event.Remind
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Completes the request sent by RecomAddRemindClickListener. The dialog is dismissed on every
 * outcome.
 */
internal class RecomAddRemindCallback(private val listener:RecomAddRemindClickListener):Callback<ResponseBody>
{
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?)
    {
        listener.adapter.loadProgressDialog?.dismiss()
        ToastHelper.showToast(listener.view.context,"\u7f51\u7edc\u65e0\u6cd5\u8bbf\u95ee")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?)
    {
        // This runs before the host check, so a host that is not a SearchActivity still loses the
        // dialog and gets no other update.
        listener.adapter.loadProgressDialog?.dismiss()
        when (listener.view.context)
        {
            is SearchActivity -> {
                if(ResponseHandler.parseResponse(listener.view.context as SearchActivity,response!!) != null)
                {
                    listener.adapter.goodsList[listener.position].remind = 1
                    EventBus.getDefault().post(listener.adapter.goodsList[listener.position])
                    EventBus.getDefault().post(Remind(listener.adapter.goodsList[listener.position].goodsId,1))
                    listener.view.findViewById<Button>(R.id.item_bt_goods_addRemind).visibility = View.INVISIBLE
                    listener.view.findViewById<Button>(R.id.item_bt_goods_cancleRemind).visibility = View.VISIBLE
                }
            }
        }
    }
}
