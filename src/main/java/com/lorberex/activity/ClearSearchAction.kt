/*
 * Empties the search box; the class is a `() -> Unit`, so it can be passed as a plain function.
 */
package com.lorberex.activity

import com.lorberex.R
import com.lorberex.view.NoEmojiEditText

class ClearSearchAction(private val activity: SearchActivity) : () -> Unit {

    override fun invoke() {
        clearSearchText()
    }

    /**
     * Setting empty text removes the keyword but leaves focus and keyboard as they are.
     */
    fun clearSearchText() {
        activity.findViewById<NoEmojiEditText>(R.id.search_et).setText("")
    }
}
