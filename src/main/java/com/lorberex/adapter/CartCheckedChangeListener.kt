/*
 * Forwards a user's tap on a cart row's check box to ShoppingCartAdapter.requestSelectCart,
 * passing the row position, its ShoppingCart and the new checked state.
 */
package com.lorberex.adapter

import android.widget.CompoundButton
import com.lorberex.model.ShoppingCart

class CartCheckedChangeListener(private val adapter: ShoppingCartAdapter,
                                private val position: Int,
                                private val cart: ShoppingCart) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // 只处理用户点击引起的状态变化
        if (!buttonView!!.isPressed) {
            // A state changed from code leaves the button unpressed, so it returns here and sends
            // no request.
            return
        }
        if (isChecked) {
            adapter.requestSelectCart(position, cart, isChecked)
        } else {
            adapter.requestSelectCart(position, cart, isChecked)
        }
    }
}
