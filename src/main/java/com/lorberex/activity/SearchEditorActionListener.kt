package com.lorberex.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import com.lorberex.R

/**
 * The keyboard's search key runs the same search as the search button.
 */
class SearchEditorActionListener(private val activity: SearchActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.findViewById<Button>(R.id.search_bt).performClick()
            return true
        }
        return false
    }
}
