// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult (not served): only
// named by OnGetGeoCoderResultListener; no forward geocoding is made.
package com.baidu.mapapi.search.geocode

import com.baidu.mapapi.search.core.SearchResult

class GeoCodeResult : SearchResult()
