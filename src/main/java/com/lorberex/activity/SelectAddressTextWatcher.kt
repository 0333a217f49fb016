/*
 * Starts a new page-0 city POI search with the current text on every edit of the address field.
 * When the field becomes empty, it hides the clear icon, the empty view and the result list
 * instead. The page number and list it resets are shared with the activity and its results
 * listener.
 */
package com.lorberex.activity

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.lorberex.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SelectAddressTextWatcher(private val activity: SelectAddressActivity) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {


    }

    override fun afterTextChanged(s: Editable?) {
        if (s!!.isEmpty()) {
            activity.findViewById<ImageView>(R.id.select_address_iv_clear).visibility = View.INVISIBLE
            activity.findViewById<LinearLayout>(R.id.select_address_ll_empty).visibility = View.GONE
            activity.findViewById<SmartRefreshLayout>(R.id.select_address_sr_refresh).visibility = View.GONE
        } else {
            activity.findViewById<ImageView>(R.id.select_address_iv_clear).visibility = View.VISIBLE
            // The page is reset and the list cleared before searching, so the results handler
            // treats the reply as a new search and old rows vanish at once.
            activity.poiPageNum = 0
            val option = PoiCitySearchOption()
            option.city(activity.city)
            option.mIsReturnAddr = true
            option.keyword(s.toString())
            option.pageNum(activity.poiPageNum)
            activity.poiList.clear()
            activity.findViewById<RecyclerView>(R.id.select_address_rv).adapter?.notifyDataSetChanged()
            // If mPoiSearch is null, no search runs and the list stays empty.
            activity.mPoiSearch?.searchInCity(option)
        }
    }
}
