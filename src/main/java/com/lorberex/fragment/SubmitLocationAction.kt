/*
 * Builds a LocationEntity from the values LocationUtils reads through the view's context. The
 * entity is passed to the fragment to show the apply-service dialog, and the provider dialog is
 * then closed.
 */
package com.lorberex.fragment

import android.view.View
import com.lorberex.model.LocationEntity
import com.lorberex.util.LocationUtils

class SubmitLocationAction(private val view: View, private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        submitLocation()
    }

    fun submitLocation() {
        val longitude: Double = LocationUtils.getLongitude(view.context!!)
        val latitude: Double = LocationUtils.getLatitude(view.context!!)
        val province: String = LocationUtils.getProvince(view.context!!)
        val city: String = LocationUtils.getCity(view.context!!)
        val district: String = LocationUtils.getDistrict(view.context!!)
        val street: String = LocationUtils.getStreet(view.context!!)
        val address = LocationUtils.getAddress(view.context!!)

        // The entity's seventh argument is an empty string; every other argument comes from
        // LocationUtils.
        fragment.showApplyServiceDialog(
            LocationEntity(
                longitude,
                latitude,
                province,
                city,
                district,
                street,
                "",
                address
            )
        )
        // This runs only after showApplyServiceDialog returns.
        fragment.applyServiceProviderDialog?.dismiss()
    }
}
