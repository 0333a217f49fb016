package com.lorberex.activity

import android.content.Intent
import android.view.View

class EvaluationClickListener(private val host: OrderDetailsCallback) : View.OnClickListener {
    override fun onClick(it: View) {
        // Request code 13; the order id comes from the launching intent, 0 when absent.
        host.activity.startActivityForResult(
            Intent(host.activity.baseContext, EvaluationActivity::class.java)
                .putExtra("orderId", host.activity.intent.getIntExtra("orderId", 0)),
            13
        )
    }
}
