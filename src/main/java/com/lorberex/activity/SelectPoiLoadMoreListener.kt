/*
 * Fetches the next page of city POI results when the user pulls to load more in SelectPoiActivity,
 * reusing the current keyword and city.
 */
package com.lorberex.activity

import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.lorberex.R
import com.lorberex.view.NoEmojiEditText
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

internal class SelectPoiLoadMoreListener(private val activity: SelectPoiActivity) : OnLoadMoreListener {

    override fun onLoadMore(it: RefreshLayout) {
        // The page is advanced before the option is built, so after a page-0 search the first
        // load-more asks for page 1.
        activity.poiPageNum = activity.poiPageNum + 1
        val option = PoiCitySearchOption()
        option.city(activity.city)
        option.mIsReturnAddr = true
        val text = activity.findViewById<NoEmojiEditText>(R.id.select_poi_et)
        option.keyword(text.text.toString())
        option.pageNum(activity.poiPageNum)
        // mPoiSearch must already be set, or the !! throws.
        activity.mPoiSearch!!.searchInCity(option)
    }
}
