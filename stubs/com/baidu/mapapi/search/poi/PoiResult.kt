// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiResult (not served): one page of a
// city search.
package com.baidu.mapapi.search.poi

import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult

class PoiResult : SearchResult() {
    var allPoi: List<PoiInfo>? = null
    var totalPageNum = 0
}
