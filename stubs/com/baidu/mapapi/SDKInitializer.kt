// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (not served): nothing to set up,
// the map search stand-ins read their POI list from the class path.
package com.baidu.mapapi

import android.content.Context

object SDKInitializer {
    @JvmStatic
    fun initialize(context: Context) {
    }
}
