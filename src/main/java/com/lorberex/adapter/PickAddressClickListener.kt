/*
 * Hands a tapped address row's position to the hosting MyAddressActivity's setAddress; the cast
 * fails in any other context.
 */
package com.lorberex.adapter

import android.view.View
import com.lorberex.activity.MyAddressActivity

class PickAddressClickListener(private val view: View, private val adapter: MyAddressAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        (view.context as MyAddressActivity).setAddress(position)
    }
}
