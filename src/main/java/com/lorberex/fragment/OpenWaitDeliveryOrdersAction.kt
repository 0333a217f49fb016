/*
 * Invoking this action makes MyFragment start MyOrdersActivity with extra "index" set to 3, using
 * startActivityForResult and request code 15.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.MyOrdersActivity

internal class OpenWaitDeliveryOrdersAction(private val myFragment: MyFragment) : () -> Unit {
    override fun invoke() {
        openOrders()
    }

    fun openOrders() {
        myFragment.startActivityForResult(
            Intent(myFragment.context, MyOrdersActivity::class.java).putExtra("index", 3),
            15
        )
    }
}
