// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served): one fix reported by
// LocationClient.
package com.baidu.location

class BDLocation {
    var locType = 0
    var latitude = 0.0
    var longitude = 0.0
    var addrStr = ""
    var province = ""
    var city = ""
    var district = ""
    var street = ""
    var poiList: List<Poi> = emptyList()

    companion object {
        const val TypeNetWorkLocation = 161
    }
}
