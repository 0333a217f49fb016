/*
 * When invoked, opens SelectAddressActivity for a result returned to the class fragment.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.SelectAddressActivity

class ClassFragmentSelectAddressAction(private val fragment: ClassFragment) : () -> Unit {
    override fun invoke() {
        startSelectAddressActivity()
    }

    private fun startSelectAddressActivity() {
        // Request code 7 goes both to startActivityForResult and into a "requestCode" extra that
        // the opened activity can read.
        val intent = Intent(fragment.context, SelectAddressActivity::class.java)
                .putExtra("requestCode", 7)
        fragment.startActivityForResult(intent, 7)
    }
}
