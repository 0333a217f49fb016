// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener (not
// served).
package com.baidu.mapapi.search.geocode

interface OnGetGeoCoderResultListener {
    fun onGetGeoCodeResult(result: GeoCodeResult?)

    fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?)
}
