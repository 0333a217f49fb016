/*
 * Routes home goods-holder events to the fragment and MainActivity. Cart count changes adjust the
 * global cartQuantity and then refresh the tab badge, animations go to the activity, and dialog
 * requests go to the fragment.
 */
package com.lorberex.fragment

import android.graphics.drawable.Drawable
import com.orhanobut.logger.Logger
import com.lorberex.JiBianApplication
import com.lorberex.activity.MainActivity
import com.lorberex.view.holder.HomeGoodsHolder

class HomeListenerAdapter(private val fragment: HomeFragment) : HomeGoodsHolder.HomeListener {

    override fun addCartTabNumber() {
        Logger.d("总数量+1")
        JiBianApplication.cartQuantity += 1
        (this.fragment.activity as MainActivity).reductionMessageNumber()
    }

    override fun reduceCartTabNumber() {
        JiBianApplication.cartQuantity -= 1
        (this.fragment.activity as MainActivity).reductionMessageNumber()
    }

    override fun startAnimation(drawable: Drawable, startLocation: IntArray) {
        (this.fragment.activity as MainActivity).doAnim(drawable, startLocation)
    }

    /**
     * Despite its name, this starts the location-permission request rather than showing a dialog
     * directly.
     */
    override fun showApplyServiceDialog() {
        this.fragment.requestLocationPermissions()
    }

    override fun showLocationDialog() {
        this.fragment.showApplyServiceProviderDialog()
    }
}
