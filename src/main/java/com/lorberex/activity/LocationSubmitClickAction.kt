/*
 * Click action that reads longitude, latitude and the address parts through LocationUtils and
 * packs them into a LocationEntity. It opens the activity's apply-service dialog with that entity,
 * then dismisses the current apply dialog.
 */
package com.lorberex.activity

import android.view.View
import com.lorberex.model.LocationEntity
import com.lorberex.util.LocationUtils

class LocationSubmitClickAction(private val view: View, private val activity: CategoryActivity): () -> Unit {
    override fun invoke() {
        submitLocation()
    }

    fun submitLocation() {
        val longitude = LocationUtils.getLongitude(view.context!!)
        val latitude = LocationUtils.getLatitude(view.context!!)
        val province = LocationUtils.getProvince(view.context!!)
        val city = LocationUtils.getCity(view.context!!)
        val district = LocationUtils.getDistrict(view.context!!)
        val street = LocationUtils.getStreet(view.context!!)
        val address = LocationUtils.getAddress(view.context!!)
        // Arguments follow the constructor order: coordinates, province, city, district, street,
        // an empty string, then the full address.
        activity.showApplyServiceDialog(LocationEntity(longitude, latitude, province, city, district, street, "", address))
        activity.applyServiceProviderDialog?.dismiss()
    }
}
