// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiIndoorResult (not served): only named
// by OnGetPoiSearchResultListener; no indoor search is made.
package com.baidu.mapapi.search.poi

import com.baidu.mapapi.search.core.SearchResult

class PoiIndoorResult : SearchResult()
