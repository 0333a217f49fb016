/*
 * Turns a tapped row of the address picker into a LocationEntity and hands it to
 * SelectAddressActivity.selectLocation.
 */
package com.lorberex.adapter

import android.view.View
import com.lorberex.activity.SelectAddressActivity
import com.lorberex.model.LocationEntity

class SelectAddressClickListener(private val adapter: SelectAddressAdapter,
                                 private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The adapter's context must be a SelectAddressActivity, or this cast throws.
        val act = adapter.context as SelectAddressActivity
        val detail = adapter.geoCodeResult
        // Coordinates, address and name come from the tapped POI at position. Province, city,
        // district and street come from addressDetail, which is the same for every row. City,
        // district and street must be non-null, or !! throws.
        val address =
                (LocationEntity(latitude = detail.poiList[position].location.latitude,
                        longitude = detail.poiList[position].location.longitude,
                        addr = detail.poiList[position].address,
                        province = detail.addressDetail.province,
                        city = detail.addressDetail.city!!,
                        district = detail.addressDetail.district!!,
                        street = detail.addressDetail.street!!,
                        poiName = detail.poiList[position].name))
        act.selectLocation(address)
    }
}
