/*
 * Fills the hot-keyword panel of SearchActivity from a server reply. The data array is decoded to
 * HotSearch items and their searchContent strings are collected. One list backs both the tag
 * adapter and the click listener, so tap positions match the tags. A failed call or an empty list
 * hides the panel.
 */
package com.lorberex.activity

import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.model.HotSearch
import com.lorberex.util.ResponseHandler
import com.zhy.view.flowlayout.TagFlowLayout
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Exposed so the adapter and click listener can reach the activity's inflater and search box.
 */
class HotSearchResponseCallback(val activity: SearchActivity) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        activity.findViewById<LinearLayout>(R.id.search_ll_hot_keywords).visibility = View.GONE
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val bodyEntity = ResponseHandler.parseResponse(activity, response)
        if (bodyEntity != null) {
            val data = bodyEntity.data
            val hotSearch = Gson().fromJson<List<HotSearch>>(data.asJsonArray, HotSearchListType().type)
            val hotKeywors = ArrayList<String>()
            if (hotSearch.isEmpty()) {
                activity.findViewById<LinearLayout>(R.id.search_ll_hot_keywords).visibility = View.GONE
            } else {
                activity.findViewById<LinearLayout>(R.id.search_ll_hot_keywords).visibility = View.VISIBLE
                // Only searchContent is kept, in server order, so items with contents "a" and "b"
                // become the tags "a" and "b".
                for (item in hotSearch) {
                    hotKeywors.add(item.searchContent)
                }
                val hotKeywordAdapter = HotKeywordAdapter(this, hotKeywors, hotKeywors)
                activity.findViewById<TagFlowLayout>(R.id.search_tf_hot_keywords).adapter = hotKeywordAdapter
                activity.findViewById<TagFlowLayout>(R.id.search_tf_hot_keywords).setOnTagClickListener(HotKeywordClickListener(this, hotKeywors))
            }
        }
    }

}
