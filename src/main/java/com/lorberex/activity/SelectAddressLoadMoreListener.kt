/*
 * Fetches the next page of city POI results when the list is pulled up. It advances the activity's
 * page counter and reissues the city search using the keyword currently in the input field.
 * Results come back through whatever listener is registered on mPoiSearch.
 */
package com.lorberex.activity

import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.lorberex.R
import com.lorberex.view.NoEmojiEditText
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class SelectAddressLoadMoreListener(private val activity: SelectAddressActivity) : OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        // The counter is advanced before the option is built, so after page 0 the request asks for
        // page 1.
        activity.poiPageNum++
        val option = PoiCitySearchOption()
        option.city(activity.city)
        option.mIsReturnAddr = true
        option.keyword(activity.findViewById<NoEmojiEditText>(R.id.select_address_et).text.toString())
        option.pageNum(activity.poiPageNum)
        activity.mPoiSearch!!.searchInCity(option)
    }
}
