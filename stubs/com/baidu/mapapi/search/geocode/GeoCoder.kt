// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder (not served): reverse
// geocodes a point against the POI list in com/baidu/mapapi/search/pois.json (the address parts of the
// nearest POI, the POIs within 1000 m) and answers on the main thread.
package com.baidu.mapapi.search.geocode

import android.os.Handler
import android.os.Looper
import com.baidu.mapapi.search.PoiData

class GeoCoder private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnGetGeoCoderResultListener? = null

    fun setOnGetGeoCodeResultListener(listener: OnGetGeoCoderResultListener) {
        this.listener = listener
    }

    fun reverseGeoCode(option: ReverseGeoCodeOption): Boolean {
        val point = option.mLocation ?: return false
        val near = PoiData.nearby(point.latitude, point.longitude)
        val nearest = near.first()
        val result = ReverseGeoCodeResult()
        result.addressDetail.province = nearest.province
        result.addressDetail.city = nearest.city
        result.addressDetail.district = nearest.area
        result.addressDetail.street = nearest.street_id
        result.address = nearest.province + nearest.city + nearest.area + nearest.street_id
        result.poiList = near
        handler.post { listener?.onGetReverseGeoCodeResult(result) }
        return true
    }

    fun destroy() {
        listener = null
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        @JvmStatic
        fun newInstance(): GeoCoder = GeoCoder()
    }
}
