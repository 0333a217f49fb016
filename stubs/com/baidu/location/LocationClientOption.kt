// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (not served). The
// stand-in LocationClient reports bd09ll coordinates once per start, so only the address and POI-list
// switches change what it reports.
package com.baidu.location

class LocationClientOption {
    internal var needAddress = false
    internal var needLocationPoiList = false
    var openGps = false
    var scanSpan = 0

    fun setCoorType(coorType: String) {
    }

    fun setIsNeedAddress(isNeedAddress: Boolean) {
        needAddress = isNeedAddress
    }

    fun setIsNeedLocationPoiList(isNeedLocationPoiList: Boolean) {
        needLocationPoiList = isNeedLocationPoiList
    }

    fun setLocationMode(mode: LocationMode) {
    }

    enum class LocationMode {
        Hight_Accuracy
    }
}
