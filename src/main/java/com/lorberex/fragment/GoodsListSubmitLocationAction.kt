/*
 * When invoked, builds a LocationEntity from the values LocationUtils returns for the view's
 * context, with an empty string in the seventh argument. It hands that entity to the fragment's
 * submitLocation and then closes the apply-service-provider dialog.
 */
package com.lorberex.fragment

import android.view.View
import com.lorberex.model.LocationEntity
import com.lorberex.util.LocationUtils

internal class GoodsListSubmitLocationAction(view: View, fragment: GoodsListFragment) : () -> Unit {
    val fragment: GoodsListFragment = fragment
    val view: View = view

    override fun invoke() {
        submitLocation()
    }

    fun submitLocation() {
        this.fragment.submitLocation(LocationEntity(LocationUtils.getLongitude(this.view.context!!), LocationUtils.getLatitude(this.view.context!!),
                LocationUtils.getProvince(this.view.context!!), LocationUtils.getCity(this.view.context!!),
                LocationUtils.getDistrict(this.view.context!!), LocationUtils.getStreet(this.view.context!!), "",
                LocationUtils.getAddress(this.view.context!!)))
        // The dialog is dismissed only after submitLocation returns.
        val dialog = GoodsListFragment.getApplyServiceProviderDialog(this.fragment)
        if (dialog != null) {
            dialog.dismiss()
        }
    }

}
