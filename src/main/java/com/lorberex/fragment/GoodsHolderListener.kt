/*
 * Forwards events from goods list item holders to the fragment and its host activity. Dialog
 * requests go to the fragment. Cart changes move the app-wide cart quantity up or down by one and
 * then call MainActivity.reductionMessageNumber. Add-to-cart animations are started by
 * MainActivity.doAnim.
 */
package com.lorberex.fragment

import android.graphics.drawable.Drawable
import com.orhanobut.logger.Logger
import com.lorberex.JiBianApplication
import com.lorberex.activity.MainActivity
import com.lorberex.view.holder.ClassGoodsHolder

internal class GoodsHolderListener(fragment: GoodsListFragment) : ClassGoodsHolder.HomeListener {
    val fragment: GoodsListFragment
    override fun showLocationDialog() {
        fragment.showLocationDialog()
    }

    override fun showApplyServiceDialog() {
        GoodsListFragment.showApplyServiceDialog(fragment)
    }

    /**
     * Precondition: the fragment must be attached to a MainActivity, otherwise the cast below
     * throws.
     */
    override fun addCartTabNumber() {
        Logger.d("总数量+1")
        JiBianApplication.cartQuantity = JiBianApplication.cartQuantity + 1
        (fragment.activity as MainActivity).reductionMessageNumber()
    }

    override fun reduceCartTabNumber() {
        JiBianApplication.cartQuantity = JiBianApplication.cartQuantity - 1
        (fragment.activity as MainActivity).reductionMessageNumber()
    }

    override fun startAnimation(drawable: Drawable, start_location: IntArray) {
        (fragment.activity as MainActivity).doAnim(drawable, start_location)
    }

    init {
        this.fragment = fragment
    }
}
