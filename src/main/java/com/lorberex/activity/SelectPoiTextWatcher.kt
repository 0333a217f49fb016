/*
 * Restarts the city POI search on every edit of the select-POI input, and resets the screen when
 * the input becomes empty. A non-empty edit resets poiPageNum to 0, clears poiList and refreshes
 * the adapter before searching, so the result listener treats the reply as a fresh first page. An
 * empty input hides the clear icon and shows the city hint instead of searching.
 */
package com.lorberex.activity

import android.text.Editable
import android.text.TextWatcher
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.lorberex.R

class SelectPoiTextWatcher(private val activity: SelectPoiActivity) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // The empty branch starts no search. Replies still in flight are discarded by the result
        // listener's empty-input check.
        if (editable!!.isEmpty()) {
            val clearView = activity.findViewById<ImageView>(R.id.select_poi_iv_clear)
            clearView.visibility = View.INVISIBLE
            val cityHintLayout = activity.findViewById<LinearLayout>(R.id.select_poi_ll_city_hint)
            cityHintLayout.visibility = View.VISIBLE
            // The safe calls are needed because recyclerView.adapter is null until the first
            // usable result creates it.
            activity.poiList?.clear()
            val recyclerView = activity.findViewById<RecyclerView>(R.id.select_poi_rv)
            val adapter = recyclerView.adapter
            adapter?.notifyDataSetChanged()
        } else {
            val clearView = activity.findViewById<ImageView>(R.id.select_poi_iv_clear)
            clearView.visibility = View.VISIBLE
            // Each edit starts over at page 0. For example, typing after page 2 has loaded
            // discards pages 0 to 2 and requests page 0 for the new keyword.
            activity.poiPageNum = 0
            val option = PoiCitySearchOption()
            option.city(activity.city)
            option.mIsReturnAddr = true
            option.keyword(editable.toString())
            option.pageNum(activity.poiPageNum)
            val emptyLayout = activity.findViewById<LinearLayout>(R.id.select_poi_ll_empty)
            emptyLayout.visibility = View.INVISIBLE
            activity.poiList?.clear()
            val recyclerView = activity.findViewById<RecyclerView>(R.id.select_poi_rv)
            val adapter = recyclerView.adapter
            adapter?.notifyDataSetChanged()
            // The search is started last, after the list and views are reset, so the reply fills
            // an already empty list.
            activity.mPoiSearch!!.searchInCity(option)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
