// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served), acting as the
// device: each start() reports one fix to the registered listeners on the main thread. Without a location
// permission the fix fails (locType 62). Otherwise it is a network fix (locType 161) at the place set by
// the System property "lorberex.location" = "lng,lat[,province,city,district,street[,poi name,...]]"
// (bd09ll), by default 120.15,30.28 in 浙江省 杭州市 西湖区 文三路. Parts left out are taken from the POI
// list in com/baidu/mapapi/search/pois.json: the address parts of the nearest POI, the POIs within 1000 m.
package com.baidu.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import com.baidu.mapapi.search.PoiData

class LocationClient(private val context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = ArrayList<BDAbstractLocationListener>()
    private var option = LocationClientOption()
    private val fix = Runnable {
        val location = locate()
        // A copy, since listeners unregister themselves while being called.
        ArrayList(listeners).forEach { it.onReceiveLocation(location) }
    }

    fun setLocOption(option: LocationClientOption) {
        this.option = option
    }

    fun registerLocationListener(listener: BDAbstractLocationListener?) {
        if (listener != null && listener !in listeners) {
            listeners.add(listener)
        }
    }

    fun unRegisterLocationListener(listener: BDAbstractLocationListener?) {
        listeners.remove(listener)
    }

    fun start() {
        handler.removeCallbacks(fix)
        handler.post(fix)
    }

    fun stop() {
        handler.removeCallbacks(fix)
    }

    fun restart() {
        stop()
        start()
    }

    private fun locate(): BDLocation {
        val location = BDLocation()
        val permitted = listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (!permitted) {
            location.locType = 62
            return location
        }
        val parts = (System.getProperty("lorberex.location") ?: "120.15,30.28,浙江省,杭州市,西湖区,文三路").split(",").map { it.trim() }
        location.locType = BDLocation.TypeNetWorkLocation
        location.longitude = parts[0].toDouble()
        location.latitude = parts[1].toDouble()
        val near = PoiData.nearby(location.latitude, location.longitude)
        if (option.needAddress) {
            location.province = parts.getOrNull(2) ?: near.first().province
            location.city = parts.getOrNull(3) ?: near.first().city
            location.district = parts.getOrNull(4) ?: near.first().area
            location.street = parts.getOrNull(5) ?: near.first().street_id
            location.addrStr = "中国" + location.province + location.city + location.district + location.street
        }
        if (option.needLocationPoiList) {
            location.poiList = if (parts.size > 6) parts.drop(6).map { Poi(it) } else near.map { Poi(it.name) }
        }
        return location
    }
}
