// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener (not
// served). Some callers implement only the first two methods, so the other two have empty bodies.
package com.baidu.mapapi.search.poi

interface OnGetPoiSearchResultListener {
    fun onGetPoiResult(poiResult: PoiResult)

    fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult)

    fun onGetPoiDetailResult(poiDetailResult: PoiDetailSearchResult?) {
    }

    fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {
    }
}
