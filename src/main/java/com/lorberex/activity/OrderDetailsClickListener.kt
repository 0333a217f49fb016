/*
 * Leaves the payment-success screen for the paid order's details page.
 */
package com.lorberex.activity

import android.content.Intent
import android.view.View

class OrderDetailsClickListener(
    private val activity: PaymentSuccessfulActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        // The order id comes from the intent that opened this screen and defaults to 0 if absent.
        activity.startActivity(
            Intent(activity, OrdersDetailsActivity::class.java)
                .putExtra("orderId", activity.intent.getIntExtra("orderId", 0))
        )
        // Finishing this screen means Back from the details page does not return to it.
        activity.finish()
    }
}
