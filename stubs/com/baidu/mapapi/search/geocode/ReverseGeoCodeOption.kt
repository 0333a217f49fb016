// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeOption (not served):
// the point of a GeoCoder.reverseGeoCode call.
package com.baidu.mapapi.search.geocode

import com.baidu.mapapi.model.LatLng

class ReverseGeoCodeOption {
    internal var mLocation: LatLng? = null

    fun location(location: LatLng): ReverseGeoCodeOption {
        mLocation = location
        return this
    }
}
