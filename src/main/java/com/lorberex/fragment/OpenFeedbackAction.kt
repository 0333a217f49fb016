/*
 * A callable that, when invoked, opens the feedback screen for a result from the given MyFragment.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.FeedbackActivity

/**
 * 跳转到反馈
 */
class OpenFeedbackAction(private val fragment: MyFragment) : () -> Unit {
    override fun invoke() {
        launch()
    }

    fun launch() {
        // The result reaches the fragment's onActivityResult with request code 15.
        fragment.startActivityForResult(Intent(fragment.context, FeedbackActivity::class.java), 15)
    }

}
