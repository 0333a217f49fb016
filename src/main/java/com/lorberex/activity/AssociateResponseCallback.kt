/*
 * Handles the server's reply to a suggestion request sent by SearchTextWatcher. It parses the
 * body, decodes its data array into strings, and shows them in the associate list, or hides that
 * panel when the list is empty.
 */
package com.lorberex.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.adapter.SearchHistoryAdapter
import com.lorberex.util.ResponseHandler
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssociateResponseCallback(private val textWatcher: SearchTextWatcher) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val activity = textWatcher.activity
        val bodyEntity = ResponseHandler.parseResponse(activity, response)
        if (bodyEntity != null) {
            val data = bodyEntity.data
            // Gson needs the token's Type because List<String> loses its element type at runtime,
            // and asJsonArray throws if data is not an array.
            val associateList = Gson().fromJson<List<String>>(data.asJsonArray, AssociateListType().type)
            if (associateList.isEmpty()) {
                activity.findViewById<LinearLayout>(R.id.search_ll_associate).visibility = View.GONE
                return
            }
            activity.findViewById<LinearLayout>(R.id.search_ll_associate).visibility = View.VISIBLE
            // The layout manager and adapter are rebuilt on every reply, so each new reply
            // replaces the suggestions shown before it.
            val linearLayoutManager = LinearLayoutManager(activity.baseContext)
            activity.findViewById<RecyclerView>(R.id.search_rv_associate_list).layoutManager = linearLayoutManager
            val adapter = SearchHistoryAdapter(activity, associateList)
            activity.findViewById<RecyclerView>(R.id.search_rv_associate_list).adapter = adapter
        }

    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    }

}
