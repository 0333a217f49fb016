/*
 * Runs a goods search when the search button is tapped. Blank input only shows a toast. Otherwise
 * the keyboard is hidden and the keyword is saved as a hot-search row. The history view is then
 * refreshed, and request 3007 is sent with the keyword and stored coordinates. `SearchCallback`
 * handles the reply through this listener's public `activity`.
 */
package com.lorberex.activity

import android.view.View
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.model.Body
import com.lorberex.model.SearchGoods
import com.lorberex.model.TableHotSearch
import com.lorberex.api.ApiClient
import com.lorberex.util.ImmUtils
import com.lorberex.util.PreferenceUtils
import com.lorberex.util.ToastHelper
import com.lorberex.view.NoEmojiEditText
import java.util.Date

class SearchClickListener(val activity: SearchActivity) : View.OnClickListener {
    override fun onClick(it: View) {
        // Trimming means input of only spaces also counts as empty.
        if (activity.findViewById<NoEmojiEditText>(R.id.search_et).text!!.trim().isEmpty()) {
            ToastHelper.showToast(activity.baseContext, "还未输入搜索内容")
        } else {
            ImmUtils.hideInput(activity)
            // The row gets no id, the current time and a count of 1; it is written before
            // `setHistoricalKeyWords` so the refreshed history includes it.
            activity.insertHotSearch(
                TableHotSearch(
                    null,
                    activity.findViewById<NoEmojiEditText>(R.id.search_et).text.toString(),
                    Date(),
                    1
                )
            )
            activity.setHistoricalKeyWords()
            // The request is enqueued asynchronously, so the screen changes only when
            // `SearchCallback` runs.
            ApiClient.request(
                Body(
                    context = activity.baseContext,
                    code = 3007,
                    body = Gson().toJson(
                        SearchGoods(
                            activity.findViewById<NoEmojiEditText>(R.id.search_et).text.toString(),
                            (PreferenceUtils.get(activity.baseContext, "lng", 0.0) as String).toDouble(),
                            (PreferenceUtils.get(activity.baseContext, "lat", 0.0) as String).toDouble()
                        )
                    )
                )
            ).enqueue(SearchCallback(this))
        }
    }
}
