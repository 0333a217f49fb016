/*
 * Makes a span in a failed-goods row open ServiceProviderApplyActivity when tapped, starting it
 * from the context of the holder's adapter.
 */
package com.lorberex.adapter

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.lorberex.activity.ServiceProviderApplyActivity

class ServiceApplyClickableSpan(private val holder: ShoppingCartAdapter.FailedGoodsLayoutHolder) : ClickableSpan() {

    override fun onClick(widget: View) {
        holder.adapter.context.startActivity(Intent(holder.adapter.context, ServiceProviderApplyActivity::class.java))
    }
}
