/*
 * Receives Baidu POI search results for SelectAddressActivity and merges each page into the
 * activity's shared poiList. It also switches between the list, the empty-state view and the
 * refresh layout. The activity's poiPageNum tells this listener whether a result is a new search
 * or a later page. That value decides whether the list is cleared, and whether finishLoadMore()
 * has to be called. The first batch of results creates the PoiAdapter and attaches
 * AddressSelectCallback, so tapping a row saves that POI and closes the screen.
 */
package com.lorberex.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.orhanobut.logger.Logger
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.lorberex.R
import com.lorberex.adapter.PoiAdapter
import com.lorberex.show
import com.lorberex.util.ToastHelper
import com.lorberex.view.NoEmojiEditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SelectAddressPoiResultListener(val activity: SelectAddressActivity) : OnGetPoiSearchResultListener {

    override fun onGetPoiResult(poiResult: PoiResult) {


        Logger.d("message：%s", poiResult.error.name)

        val keyword = activity.findViewById<NoEmojiEditText>(R.id.select_address_et).text

        // Results that arrive after the field has been cleared are dropped, so the list that
        // SelectAddressTextWatcher hid is not refilled.
        if (keyword.isEmpty()) {
            return
        }

        if (activity.poiPageNum == 0 && poiResult.error.name == "NETWORK_ERROR") {
            ToastHelper.showToast(activity.baseContext, "请检查您的网络连接")
        }

        // Page 0 replaces the list, while any later page appends to what is already shown.
        if (activity.poiPageNum == 0) {
            activity.poiList.clear()
        }



        if (poiResult.error.name == "NETWORK_ERROR") {
            ToastHelper.showToast(activity.baseContext, "请检查网络连接")
        }

        // A first page with no results or a network error refreshes the adapter against the
        // emptied list and shows the empty view.
        if (activity.poiPageNum == 0 && (poiResult.error.name == "RESULT_NOT_FOUND" || poiResult.error.name == "NETWORK_ERROR")) {
            activity.adapter?.notifyDataSetChanged()
            activity.findViewById<LinearLayout>(R.id.select_address_ll_empty).setVisibility(View.VISIBLE)
            return
        }

        // A failed later page calls finishLoadMore() before returning, as a successful
        // later page does at the end.
        if (activity.poiPageNum != 0 && (poiResult.error.name == "RESULT_NOT_FOUND" || poiResult.error.name == "NETWORK_ERROR")) {
            activity.findViewById<SmartRefreshLayout>(R.id.select_address_sr_refresh).finishLoadMore()
            return
        }

        // 获取POI检索结果

        val pois = poiResult.allPoi

        // A null allPoi leaves the list unchanged and shows a toast instead.
        if (pois != null) {
            activity.poiList.addAll(pois)
        } else {
            this.activity.show("搜索失败")
        }

        // Visibility follows the accumulated list size, so a later page that adds nothing keeps
        // the earlier rows on screen.
        if (activity.poiList.size > 0) {
            activity.findViewById<SmartRefreshLayout>(R.id.select_address_sr_refresh).setVisibility(View.VISIBLE)
            activity.findViewById<LinearLayout>(R.id.select_address_ll_empty).setVisibility(View.GONE)
        } else {
            activity.findViewById<LinearLayout>(R.id.select_address_ll_empty).setVisibility(View.VISIBLE)
        }

        // The adapter is built only once; later results just notify the RecyclerView's existing
        // adapter.
        if (activity.adapter == null) {
            activity.adapter = PoiAdapter(activity.baseContext, activity.poiList)
            activity.adapter!!.callback = AddressSelectCallback(this)
            activity.findViewById<RecyclerView>(R.id.select_address_rv).adapter = activity.adapter
        } else
            activity.findViewById<RecyclerView>(R.id.select_address_rv).adapter!!.notifyDataSetChanged()

        // Only later pages come from a load-more gesture, so only they stop the load-more
        // indicator here.
        if (activity.poiPageNum != 0) {
            activity.findViewById<SmartRefreshLayout>(R.id.select_address_sr_refresh).finishLoadMore()
        }
    }

    /**
     * Detail results are only logged, and indoor and legacy detail results are ignored.
     */
    override fun onGetPoiDetailResult(poiDetailResult: PoiDetailSearchResult?) {
        Logger.d(poiDetailResult.toString())
    }

    override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {

    }

    override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {

    }
}
