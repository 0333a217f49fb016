// Part of the Baidu map SDK stand-ins (not served): the POI list that PoiSearch, GeoCoder and
// LocationClient search, shipped as com/baidu/mapapi/search/pois.json on the class path.
package com.baidu.mapapi.search

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.google.gson.Gson
import java.io.InputStreamReader

internal object PoiData {
    private class Entry(val name: String, val province: String, val city: String, val area: String,
                        val street: String, val address: String, val lng: Double, val lat: Double)

    val all: List<PoiInfo> by lazy {
        val stream = PoiData::class.java.getResourceAsStream("/com/baidu/mapapi/search/pois.json")
                ?: throw IllegalStateException("com/baidu/mapapi/search/pois.json is not on the class path")
        InputStreamReader(stream, Charsets.UTF_8).use { reader ->
            Gson().fromJson(reader, Array<Entry>::class.java).map {
                PoiInfo().apply {
                    name = it.name
                    province = it.province
                    city = it.city
                    area = it.area
                    address = it.address
                    street_id = it.street
                    location = LatLng(it.lat, it.lng)
                }
            }
        }
    }

    /** POIs within 1000 m of the point, nearest first, at most 10; the nearest one when none is that close. */
    fun nearby(latitude: Double, longitude: Double): List<PoiInfo> {
        val sorted = all.sortedBy { distance(latitude, longitude, it.location) }
        val near = sorted.filter { distance(latitude, longitude, it.location) <= 1000.0 }.take(10)
        return if (near.isEmpty()) sorted.take(1) else near
    }

    /** Metres between a point and a POI's location (equirectangular, fine at city scale). */
    private fun distance(latitude: Double, longitude: Double, to: LatLng): Double {
        val x = Math.toRadians(to.longitude - longitude) * Math.cos(Math.toRadians((to.latitude + latitude) / 2))
        val y = Math.toRadians(to.latitude - latitude)
        return Math.sqrt(x * x + y * y) * 6371000.0
    }
}
