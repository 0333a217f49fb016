/*
 * A callable that opens the orders screen from MyFragment and passes 5 in the "index" extra.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.MyOrdersActivity

/**
 * 打开我的订单： tab index 5
 */
class OpenCompletedOrdersAction(private val fragment: MyFragment) : () -> Unit {
    override fun invoke() {
        launch()
    }

    fun launch() {
        // Only the extra's value sets this apart from the other MyOrdersActivity actions, and each
        // of them uses code 15.
        fragment.startActivityForResult(Intent(fragment.context, MyOrdersActivity::class.java).putExtra("index", 5), 15)
    }
}
