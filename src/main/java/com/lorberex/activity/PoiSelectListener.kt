/*
 * Turns a tapped POI from the search list into the select-POI screen's result. Its name, region
 * fields, coordinates, street id and address are packed into a Bundle under the "bundle" extra.
 * The Bundle is returned with result code 3, and the screen is finished.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Bundle
import com.baidu.mapapi.search.core.PoiInfo

class PoiSelectListener(val resultListener: SelectPoiResultListener) : SelectPoiActivity.SelectPoiCallback {
    override fun setAddAndModifyAddressRequestBody(poiInfo: PoiInfo) {
        val bundle = Bundle()
        bundle.putString("poiName", poiInfo.name)
        bundle.putString("poiProvince", poiInfo.province)
        bundle.putString("poiCity", poiInfo.city)
        bundle.putString("poiArea", poiInfo.area)
        bundle.putDouble("poiLng", poiInfo.location.longitude)
        bundle.putDouble("poiLat", poiInfo.location.latitude)
        // The poiStreet key holds street_id, so readers of poiStreet get that id rather than a
        // street name.
        bundle.putString("poiStreet", poiInfo.street_id)
        bundle.putString("poiAddress", poiInfo.address)
        resultListener.selectPoiActivity.setResult(3, Intent().putExtra("bundle", bundle))
        resultListener.selectPoiActivity.finish()
    }
}
