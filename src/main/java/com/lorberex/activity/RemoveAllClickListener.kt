package com.lorberex.activity

import android.view.View

/**
 * Deletes the whole search history, then redraws the history section (hidden once empty).
 */
class RemoveAllClickListener(private val activity: SearchActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.deleteAllHotSearch()
        activity.setHistoricalKeyWords()
    }
}
