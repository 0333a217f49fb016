/*
 * Receives city POI search results for the select-POI screen and updates its list and empty-state
 * views. The activity's shared poiPageNum decides whether a reply replaces or extends poiList,
 * whether the empty layout appears, and whether the refresh layout's load-more state is ended. The
 * adapter is created once, on the first usable result, and after that it is only notified of
 * changes. Its row taps go through a PoiSelectListener that wraps this listener.
 */
package com.lorberex.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.orhanobut.logger.Logger
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.lorberex.R
import com.lorberex.adapter.PoiListAdapter
import com.lorberex.show
import com.lorberex.util.ToastHelper
import com.lorberex.view.NoEmojiEditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SelectPoiResultListener(val selectPoiActivity: SelectPoiActivity) : OnGetPoiSearchResultListener {

    override fun onGetPoiResult(result: PoiResult) {
        Logger.d("message：%s", result.error.name)
        val searchInput = selectPoiActivity.findViewById<NoEmojiEditText>(R.id.select_poi_et)
        val editable = searchInput.text
        // A reply that arrives after the input was cleared is dropped, so it cannot refill the
        // list that the text watcher has just emptied.
        if (editable.isEmpty()) {
            return
        }
        if (selectPoiActivity.poiPageNum == 0 && result.error.name == "NETWORK_ERROR") {
            ToastHelper.showToast(selectPoiActivity.baseContext, "请检查您的网络连接")
        }
        // Page 0 is a fresh search, so the previous results are dropped
        if (selectPoiActivity.poiPageNum == 0) {
            selectPoiActivity.poiList!!.clear()
        }
        if (result.error.name == "NETWORK_ERROR") {
            ToastHelper.showToast(selectPoiActivity.baseContext, "请检查网络连接")
        }
        // Errors are matched by enum constant name. On page 0, a miss or a network error hides the
        // city hint and shows the empty layout, and the list has already been cleared above.
        if (selectPoiActivity.poiPageNum == 0 && (result.error.name == "RESULT_NOT_FOUND" || result.error.name == "NETWORK_ERROR")) {
            val cityHintLayout = selectPoiActivity.findViewById<LinearLayout>(R.id.select_poi_ll_city_hint)
            cityHintLayout.visibility = View.GONE
            val emptyLayout = selectPoiActivity.findViewById<LinearLayout>(R.id.select_poi_ll_empty)
            emptyLayout.visibility = View.VISIBLE
        } else if (selectPoiActivity.poiPageNum != 0 && (result.error.name == "RESULT_NOT_FOUND" || result.error.name == "NETWORK_ERROR")) {
            selectPoiActivity.findViewById<SmartRefreshLayout>(R.id.select_poi_sr_refresh).finishLoadMore()
        } else {
            val cityHintLayout = selectPoiActivity.findViewById<LinearLayout>(R.id.select_poi_ll_city_hint)
            cityHintLayout.visibility = View.GONE
            val emptyLayout = selectPoiActivity.findViewById<LinearLayout>(R.id.select_poi_ll_empty)
            emptyLayout.visibility = View.GONE
            val allPoi: List<PoiInfo>? = result.allPoi
            if (allPoi != null) {
                // Because addAll is reached through a safe call, the failure toast fires only when
                // poiList is null. An empty allPoi adds nothing and shows no toast.
                if (selectPoiActivity.poiList?.addAll(allPoi) == null) {
                    show(selectPoiActivity, "搜索失败")
                }
            } else {
                show(selectPoiActivity, "搜索失败")
            }
            // recyclerView.adapter stays unset until this first usable result builds the adapter.
            // Later pages reach the screen through notifyDataSetChanged.
            if (selectPoiActivity.adapter == null) {
                selectPoiActivity.adapter = PoiListAdapter(selectPoiActivity.baseContext, selectPoiActivity.poiList!!)
                // PoiSelectListener gets this listener so it can reach selectPoiActivity when a
                // row is chosen.
                selectPoiActivity.adapter!!.setSelectCallback(PoiSelectListener(this))
                val recyclerView = selectPoiActivity.findViewById<RecyclerView>(R.id.select_poi_rv)
                recyclerView.adapter = selectPoiActivity.adapter
            } else {
                val recyclerView = selectPoiActivity.findViewById<RecyclerView>(R.id.select_poi_rv)
                val adapter = recyclerView.adapter
                adapter!!.notifyDataSetChanged()
            }
            // Only pages after 0 come from SelectPoiLoadMoreListener. Page 0 is started by typing.
            if (selectPoiActivity.poiPageNum != 0) {
                selectPoiActivity.findViewById<SmartRefreshLayout>(R.id.select_poi_sr_refresh).finishLoadMore()
            }
        }
    }

    /**
     * Indoor results are ignored.
     */
    override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {
    }

    override fun onGetPoiDetailResult(result: PoiDetailResult) {
    }

    /**
     * Detail search results are only logged.
     */
    override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {
        Logger.d("$result")
    }
}
