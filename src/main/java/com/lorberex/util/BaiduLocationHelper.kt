/*
 * Lazily creates one shared Baidu LocationClient set up for high-accuracy, GPS-enabled bd09ll
 * positioning with address and POI list data, and returns that same instance on every later call.
 */
package com.lorberex.util

import android.content.Context
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

object BaiduLocationHelper {
    var locationClient: LocationClient? = null

    fun initLocationClient(context: Context): LocationClient {
        // Once a client exists it is returned as is, so the options and context from the first
        // call stay in force and later contexts are ignored.
        if (locationClient != null) {
            return locationClient as LocationClient
        }
        // 声明LocationClient类
        locationClient = LocationClient(context.applicationContext)
        // 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
        val option = LocationClientOption()
        // 设置返回经纬度坐标类型
        // bd09ll：百度经纬度坐标；
        option.setCoorType("bd09ll")
        // 需要地址信息
        option.setIsNeedAddress(true)

        option.openGps = true // 使用gps
        option.setIsNeedLocationPoiList(true)
        option.scanSpan = 0
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy) // 定位模式：高精度
        locationClient!!.setLocOption(option)
        return locationClient as LocationClient
    }
}
