/*
 * History item click passes the tapped entry to the hosting activity; if the adapter's context is
 * not a SearchActivity, the cast throws.
 */
package com.lorberex.adapter

import android.content.Context
import android.view.View
import com.lorberex.activity.SearchActivity

class SearchHistoryClickListener(private val adapter: SearchHistoryAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        (adapter.context as SearchActivity).setSearchContent(adapter.historyList[position])
    }
}
