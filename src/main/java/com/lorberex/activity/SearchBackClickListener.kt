package com.lorberex.activity

import android.view.View

/**
 * The search screen's back button: closes the screen (finish reports result 14).
 */
class SearchBackClickListener(private val activity: SearchActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
