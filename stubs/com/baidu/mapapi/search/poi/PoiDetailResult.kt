// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiDetailResult (not served): only named
// by OnGetPoiSearchResultListener; no detail search is made.
package com.baidu.mapapi.search.poi

import com.baidu.mapapi.search.core.SearchResult

class PoiDetailResult : SearchResult()
