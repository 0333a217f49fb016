// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiCitySearchOption (not served): city,
// keyword and page of a PoiSearch.searchInCity call.
package com.baidu.mapapi.search.poi

class PoiCitySearchOption {
    internal var mCity = ""
    internal var mKeyword = ""
    internal var mPageNum = 0
    internal val mPageCapacity = 10
    // Addresses are always returned; the flag is kept as the callers set it.
    var mIsReturnAddr = true

    fun city(city: String): PoiCitySearchOption {
        mCity = city
        return this
    }

    fun keyword(keyword: String): PoiCitySearchOption {
        mKeyword = keyword
        return this
    }

    fun pageNum(pageNum: Int): PoiCitySearchOption {
        mPageNum = pageNum
        return this
    }
}
