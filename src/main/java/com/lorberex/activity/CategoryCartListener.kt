/*
 * Receives cart and dialog callbacks from category goods holders and forwards them to the activity
 * held by the CategoryRequestCallback. Cart changes adjust the app-wide
 * JiBianApplication.cartQuantity, then copy the new total onto the cart tab badge.
 */
package com.lorberex.activity

import com.lorberex.JiBianApplication
import com.lorberex.view.holder.HomeGoodsHolder

class CategoryCartListener(private val outer: CategoryRequestCallback) : HomeGoodsHolder.CategoryListener {

    override fun showLocationDialog() {
        outer.activity.requestLocationPermissions()
    }

    override fun showApplyServiceDialog() {
        outer.activity.showApplyServiceProviderDialog()
    }

    override fun reduceCartTabNumber() {
        // The shared counter is written first, so the badge always shows the updated total.
        JiBianApplication.cartQuantity = JiBianApplication.cartQuantity - 1
        outer.activity.cartTabView!!.setBadgeNumber(JiBianApplication.cartQuantity)
    }

    override fun addCartTabNumber() {
        com.orhanobut.logger.Logger.d("总数量+1")
        JiBianApplication.cartQuantity = JiBianApplication.cartQuantity + 1
        outer.activity.cartTabView!!.setBadgeNumber(JiBianApplication.cartQuantity)
    }
}
