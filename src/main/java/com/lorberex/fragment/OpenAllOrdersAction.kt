/*
 * A callable that opens the orders screen from MyFragment and passes 0 in the "index" extra.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.MyOrdersActivity

/**
 * 打开我的订单： tab index 0
 */
class OpenAllOrdersAction(private val fragment: MyFragment) : () -> Unit {
    override fun invoke() {
        launch()
    }

    fun launch() {
        // This uses request code 15, the same code as the other screen-opening actions here.
        fragment.startActivityForResult(Intent(fragment.context, MyOrdersActivity::class.java).putExtra("index", 0), 15)
    }
}
