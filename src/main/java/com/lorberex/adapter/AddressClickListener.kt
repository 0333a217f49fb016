/*
 * Turns a tap on an address row into a LocationEntity built from the adapter's address at the
 * captured position, and hands it to the hosting SelectAddressActivity.
 */
package com.lorberex.adapter

import android.view.View
import com.lorberex.activity.SelectAddressActivity
import com.lorberex.model.Address
import com.lorberex.model.LocationEntity

internal class AddressClickListener(private val view: View, private val adapter: MyAddressAdapter, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The row view's context must be a SelectAddressActivity, or this cast throws.
        val activity = view.context as SelectAddressActivity
        val addressBean: Address = adapter.addresses[position]
        // Every field read here must be non-null, and lat and lng must parse as doubles, or
        // onClick throws.
        val location = LocationEntity(
            latitude = addressBean.lat!!.toDouble(),
            longitude = addressBean.lng!!.toDouble(),
            addr = addressBean.address!!,
            province = addressBean.province!!,
            city = addressBean.city!!,
            district = addressBean.area!!,
            street = addressBean.street!!,
            poiName = addressBean.community!!
        )
        activity.onLocationSelected(location)
    }
}
