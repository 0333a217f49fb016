package com.lorberex.activity

import com.lorberex.JiBianApplication
import com.lorberex.view.holder.HomeGoodsHolder

class CategoryCartListener(private val outer: CategoryRequestCallback) : HomeGoodsHolder.CategoryListener {

    override fun showLocationDialog() {
        outer.getActivity().requestLocationPermissions()
    }

    override fun showApplyServiceDialog() {
        CategoryActivity.showApplyServiceProviderDialog(outer.getActivity())
    }

    /**
     * The app-wide count is changed first, then the new value is passed to cartTabView, which must
     * be set.
     */
    override fun reduceCartTabNumber() {
        JiBianApplication.cartQuantity = JiBianApplication.cartQuantity - 1
        outer.getActivity().cartTabView!!.a(JiBianApplication.cartQuantity)
    }

    /**
     * Mirrors reduceCartTabNumber, adding one instead of subtracting.
     */
    override fun addCartTabNumber() {
        com.b.a.k.c("总数量+1")
        JiBianApplication.cartQuantity = JiBianApplication.cartQuantity + 1
        outer.getActivity().cartTabView!!.a(JiBianApplication.cartQuantity)
    }
}
