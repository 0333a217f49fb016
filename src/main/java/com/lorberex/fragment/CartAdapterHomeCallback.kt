/*
 * Forwards the shopping cart adapter's tab-count notifications to the hosting activity, which it
 * reaches through the owner's fragment and casts to MainActivity.
 */
package com.lorberex.fragment

import com.lorberex.activity.MainActivity
import com.lorberex.adapter.ShoppingCartAdapter

class CartAdapterHomeCallback(val owner:CartRequestCallback):ShoppingCartAdapter.HomeCallBack {
    override fun reduceCartTabNumber() {
        (owner.fragment.activity as MainActivity).reductionMessageNumber()
    }

    override fun addCartTabNumber() {
        (owner.fragment.activity as MainActivity).reductionMessageNumber()
    }
}
