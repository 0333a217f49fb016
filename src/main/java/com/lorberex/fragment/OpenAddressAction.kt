/*
 * A callable that, when invoked, opens the address screen for a result from the given MyFragment.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.MyAddressActivity

/**
 * 跳转到地址
 */
class OpenAddressAction(private val fragment: MyFragment) : () -> Unit {
    override fun invoke() {
        launch()
    }

    fun launch() {
        // Request code 15 routes the result back to the fragment's onActivityResult.
        fragment.startActivityForResult(Intent(fragment.context, MyAddressActivity::class.java), 15)
    }

}
