// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (not served):
// the address of a point and the POIs near it.
package com.baidu.mapapi.search.geocode

import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult

class ReverseGeoCodeResult : SearchResult() {
    var address = ""
    var addressDetail = AddressComponent()
    var poiList: List<PoiInfo> = emptyList()

    class AddressComponent {
        var province = ""
        var city = ""
        var district = ""
        var street = ""
    }
}
