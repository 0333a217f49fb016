/*
 * Shows the server's search results on the search screen. A parsed reply replaces the activity's
 * `recomGoodsList`, and the result's size picks the layout. An empty result shows the not-found
 * panel and hides the result, suggestion and initial panels. A non-empty result shows the result
 * panel and binds a fresh `RecomGoodsAdapter` to the result list. In both cases the recommendation
 * strip appears only when `resultGoodsList` already has items. A network failure only shows a
 * toast, and the panels stay as they were.
 */
package com.lorberex.activity

import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.adapter.RecomGoodsAdapter
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchCallback(private val searchClick: SearchClickListener) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        ToastHelper.showToast(
            searchClick.activity.baseContext!!,
            "网络无法访问"
        )
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A null parse result leaves the whole screen untouched.
        ResponseHandler
            .parseResponse(searchClick.activity, response)?.let { result ->
                searchClick.activity.recomGoodsList =
                        Gson().fromJson(result.data.asJsonArray, GoodsListType().type)
                // An empty array counts as "nothing found", unlike a failed reply, which changes
                // no view.
                if (searchClick.activity.recomGoodsList!!.isEmpty()) {
                    searchClick.activity.findViewById<NestedScrollView>(R.id.search_ll_result).visibility =
                            View.GONE
                    searchClick.activity.findViewById<NestedScrollView>(R.id.search_ll_not_found).visibility =
                            View.VISIBLE
                    // This checks `resultGoodsList`, not the fresh search results, so the strip
                    // depends on data loaded elsewhere.
                    if (searchClick.activity.resultGoodsList?.isNotEmpty() == true)
                        searchClick.activity.findViewById<LinearLayout>(R.id.search_ll_not_found_recom).visibility =
                                View.VISIBLE
                    searchClick.activity.findViewById<LinearLayout>(R.id.search_ll_associate).visibility =
                            View.GONE
                    searchClick.activity.findViewById<NestedScrollView>(R.id.search_ll_init).visibility =
                            View.GONE
                } else {
                    searchClick.activity.findViewById<NestedScrollView>(R.id.search_ll_init).visibility =
                            View.GONE
                    searchClick.activity.findViewById<LinearLayout>(R.id.search_ll_associate).visibility =
                            View.GONE
                    searchClick.activity.findViewById<NestedScrollView>(R.id.search_ll_result).visibility =
                            View.VISIBLE
                    if (searchClick.activity.resultGoodsList?.isNotEmpty() == true)
                        searchClick.activity.findViewById<LinearLayout>(R.id.search_ll_result_recom).visibility =
                                View.VISIBLE
                    searchClick.activity.findViewById<NestedScrollView>(R.id.search_ll_not_found).visibility =
                            View.GONE
                    // The layout manager and adapter are rebuilt on every non-empty result rather
                    // than updating the old adapter.
                    searchClick.activity.findViewById<RecyclerView>(R.id.search_rv_result_list).layoutManager =
                            LinearLayoutManager(searchClick.activity.baseContext)
                    searchClick.activity.recomAdapter =
                            RecomGoodsAdapter(searchClick.activity, searchClick.activity.recomGoodsList!!)
                    searchClick.activity.findViewById<RecyclerView>(R.id.search_rv_result_list).adapter =
                            searchClick.activity.recomAdapter
                }
            }
    }

}
