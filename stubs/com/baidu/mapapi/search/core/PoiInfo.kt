// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.PoiInfo (not served): one POI of the
// list in com/baidu/mapapi/search/pois.json.
package com.baidu.mapapi.search.core

import com.baidu.mapapi.model.LatLng

class PoiInfo {
    var name = ""
    var province = ""
    var city = ""
    var area = ""
    var address = ""
    // The POI list has no street ids, so this holds the street's name.
    var street_id = ""
    var location = LatLng(0.0, 0.0)
}
