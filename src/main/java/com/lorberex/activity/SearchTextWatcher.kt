/*
 * Reacts to edits of the search box. Clearing it restores the initial panel and hides the clear
 * button. Any non-empty text shows the clear button and asks the server for suggestions, which
 * AssociateResponseCallback handles. Only afterTextChanged does any work.
 */
package com.lorberex.activity

import android.support.v4.widget.NestedScrollView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.model.AssociativeWordsRequestBody
import com.lorberex.model.Body

class SearchTextWatcher(val activity: SearchActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // An empty query brings back the initial search panel
        if (s == null || s.isEmpty()) {
            activity.findViewById<LinearLayout>(R.id.search_ll_associate).visibility = View.GONE
            activity.findViewById<NestedScrollView>(R.id.search_ll_result).visibility = View.GONE
            activity.findViewById<NestedScrollView>(R.id.search_ll_not_found).visibility = View.GONE
            activity.findViewById<NestedScrollView>(R.id.search_ll_init).visibility = View.VISIBLE
            activity.findViewById<ImageView>(R.id.search_iv_clear).visibility = View.GONE
            return
        }
        // Every change sends a request, so typing "abc" sends three calls, and whichever reply
        // arrives last sets the list.
        activity.findViewById<ImageView>(R.id.search_iv_clear).visibility = View.VISIBLE
        val context = activity.baseContext
        val requestBody = Gson().toJson(AssociativeWordsRequestBody(s.toString()))
        val bodyEntity = Body(context, 3012, requestBody)
        // enqueue returns at once, so typing is never blocked, and the callback reaches the
        // activity through this watcher.
        ApiClient.execute(bodyEntity).enqueue(AssociateResponseCallback(this))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
