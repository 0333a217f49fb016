package com.lorberex.activity

import android.content.Intent
import android.view.View

class EvaluationClickListener(private val host: OrderDetailsCallback) : View.OnClickListener {
    override fun onClick(it: View) {
        // Request code 13; the order id is the one the page shows.
        host.activity.startActivityForResult(
            Intent(host.activity.baseContext, EvaluationActivity::class.java)
                .putExtra("orderId", host.activity.orderId),
            13
        )
    }
}
