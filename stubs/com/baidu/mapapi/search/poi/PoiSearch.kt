// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch (not served): searches the POI
// list in com/baidu/mapapi/search/pois.json by city ("全国": every city) and keyword (in the name or the
// address), one page of pageCapacity POIs per call, and answers on the main thread.
package com.baidu.mapapi.search.poi

import android.os.Handler
import android.os.Looper
import com.baidu.mapapi.search.PoiData
import com.baidu.mapapi.search.core.SearchResult

class PoiSearch private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnGetPoiSearchResultListener? = null

    fun setOnGetPoiSearchResultListener(listener: OnGetPoiSearchResultListener) {
        this.listener = listener
    }

    fun searchInCity(option: PoiCitySearchOption): Boolean {
        val city = option.mCity.trim().removeSuffix("市")
        val keyword = option.mKeyword.trim()
        val found = if (keyword.isEmpty()) emptyList() else PoiData.all.filter {
            (city == "全国" || it.city.removeSuffix("市") == city) &&
                    (it.name.contains(keyword, true) || it.address.contains(keyword, true))
        }
        val page = found.drop(option.mPageNum * option.mPageCapacity).take(option.mPageCapacity)
        val result = PoiResult()
        if (page.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND
        } else {
            result.allPoi = page
            result.totalPageNum = (found.size + option.mPageCapacity - 1) / option.mPageCapacity
        }
        handler.post { listener?.onGetPoiResult(result) }
        return true
    }

    fun destroy() {
        listener = null
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        @JvmStatic
        fun newInstance(): PoiSearch = PoiSearch()
    }
}
