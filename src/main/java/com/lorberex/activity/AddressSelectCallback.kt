/*
 * Saves a picked PoiInfo's coordinates and address parts to preferences, returns a result to the
 * calling screen, broadcasts the change and closes the screen. It reaches the activity through the
 * SelectAddressPoiResultListener that installs it as the adapter callback.
 */
package com.lorberex.activity

import android.content.Intent
import com.baidu.mapapi.search.core.PoiInfo
import com.lorberex.model.UpdateAddress
import com.lorberex.util.PreferenceUtils
import org.greenrobot.eventbus.EventBus

class AddressSelectCallback(private val listener: SelectAddressPoiResultListener) : SelectPoiActivity.SelectPoiCallback {

    override fun setAddAndModifyAddressRequestBody(selectPoi: PoiInfo) {
        PreferenceUtils.put(listener.activity.baseContext!!, "lng", selectPoi.location.longitude)
        PreferenceUtils.put(listener.activity.baseContext!!, "lat", selectPoi.location.latitude)
        PreferenceUtils.put(listener.activity.baseContext!!, "province", selectPoi.province)
        PreferenceUtils.put(listener.activity.baseContext!!, "city", selectPoi.city)
        PreferenceUtils.put(listener.activity.baseContext!!, "poi", selectPoi.name)
        PreferenceUtils.put(listener.activity.baseContext!!, "area", selectPoi.area)
        PreferenceUtils.put(listener.activity.baseContext!!, "address", selectPoi.address)
        // Street is overwritten with an empty value, so a street stored for an earlier pick does
        // not remain alongside the new POI.
        PreferenceUtils.put(listener.activity.baseContext!!, "street", "")
        // The caller gets result code 16 with isChange set to true; the result must be set before
        // finish() so it is delivered.
        listener.activity.setResult(16, Intent().putExtra("isChange", true))
        // Subscribers to UpdateAddress receive only the POI name; the full fields are read back
        // from preferences.
        EventBus.getDefault().post(UpdateAddress(selectPoi.name))
        listener.activity.finish()
    }
}
