/*
 * Loads recommended goods into SearchActivity and shows them in three places: the initial panel,
 * the results page and the not-found page. The decoded list is stored on the activity as
 * resultGoodsList and the single adapter as resultAdapter, so other activity code can reach them
 * later. An empty list hides all three sections. A failed call hides only the initial-panel
 * section and leaves the other two unchanged.
 */
package com.lorberex.activity

import android.view.View
import android.widget.LinearLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.adapter.RecomGoodsAdapter
import com.lorberex.util.ResponseHandler
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecomGoodsResponseCallback(val activity: SearchActivity) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        activity.findViewById<LinearLayout>(R.id.search_ll_recom).visibility = View.GONE
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val bodyEntity = ResponseHandler.parseResponse(activity, response)
        if (bodyEntity != null) {
            val data = bodyEntity.data
            // Decoding a JSON array yields a non-null list, which the !! on the next line depends
            // on.
            activity.resultGoodsList = Gson().fromJson(data.asJsonArray, GoodsListType().type)
            val resultGoods = activity.resultGoodsList!!
            if (resultGoods.isEmpty()) {
                activity.findViewById<LinearLayout>(R.id.search_ll_recom).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.search_ll_result_recom).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.search_ll_not_found_recom).visibility = View.GONE
            } else {
                activity.findViewById<LinearLayout>(R.id.search_ll_recom).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.search_ll_result_recom).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.search_ll_not_found_recom).visibility = View.VISIBLE
                // Each RecyclerView gets its own LinearLayoutManager, because a layout manager
                // cannot be attached to several RecyclerViews at once.
                activity.findViewById<RecyclerView>(R.id.search_rv_recom_list).layoutManager = LinearLayoutManager(activity.baseContext)
                activity.findViewById<RecyclerView>(R.id.search_rv_result_recom_list).layoutManager = LinearLayoutManager(activity.baseContext)
                activity.findViewById<RecyclerView>(R.id.search_rv_not_found_recom_list).layoutManager = LinearLayoutManager(activity.baseContext)
                // One adapter instance is shared by all three recommendation lists
                activity.resultAdapter = RecomGoodsAdapter(activity, resultGoods)
                // Sharing the adapter means a change notified on resultAdapter refreshes all three
                // lists together.
                activity.findViewById<RecyclerView>(R.id.search_rv_recom_list).adapter = activity.resultAdapter
                activity.findViewById<RecyclerView>(R.id.search_rv_result_recom_list).adapter = activity.resultAdapter
                activity.findViewById<RecyclerView>(R.id.search_rv_not_found_recom_list).adapter = activity.resultAdapter
            }
        }

    }

}
