/*
 * Finishes the cancel-reminder request that RecomCancelRemindClickListener enqueues, using that
 * listener's adapter, position and row view. A failure shows a toast. A SearchActivity host whose
 * parseResponse result is non-null sets the goods item's remind flag to 0 and posts the item and a
 * Remind event carrying 0 on the default EventBus. It then shows the add button again and hides
 * the cancel button.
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
 * The cancelling mirror of RecomAddRemindCallback: the dialog is dismissed on every outcome, and
 * only a SearchActivity host is updated.
 */
internal class RecomCancelRemindCallback(private val listener: RecomCancelRemindClickListener):Callback<ResponseBody>
{
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?)
    {
        listener.adapter.loadProgressDialog?.dismiss()
        ToastHelper.showToast(listener.view.context,"\u7f51\u7edc\u65e0\u6cd5\u8bbf\u95ee")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?)
    {
        listener.adapter.loadProgressDialog?.dismiss()
        when (listener.view.context)
        {
            is SearchActivity -> {
                if(ResponseHandler.parseResponse(listener.view.context as SearchActivity,response!!) != null)
                {
                    // The list entry is changed in place, so the object posted next already
                    // carries remind 0 for EventBus subscribers.
                    listener.adapter.goodsList[listener.position].remind = 0
                    EventBus.getDefault().post(listener.adapter.goodsList[listener.position])
                    EventBus.getDefault().post(Remind(listener.adapter.goodsList[listener.position].goodsId,0))
                    listener.view.findViewById<Button>(R.id.item_bt_goods_addRemind).visibility = View.VISIBLE
                    listener.view.findViewById<Button>(R.id.item_bt_goods_cancleRemind).visibility = View.INVISIBLE
                }
            }
        }
    }
}
