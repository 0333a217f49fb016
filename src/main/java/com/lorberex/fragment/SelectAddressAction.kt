/*
 * Opens the address picker from the home fragment and expects a result.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.SelectAddressActivity

class SelectAddressAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        openSelectAddress()
    }

    fun openSelectAddress() {
        // The value 7 goes both into the requestCode extra and into the activity request code.
        fragment.startActivityForResult(
            Intent(fragment.context, SelectAddressActivity::class.java).putExtra(
                "requestCode",
                7
            ), 7
        )
    }

}
