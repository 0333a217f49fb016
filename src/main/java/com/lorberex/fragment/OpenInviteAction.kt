/*
 * A callable that, when invoked, opens the invite screen for a result from the given MyFragment.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.UserInviteActivity

/**
 * 跳转到邀请好友的页面
 */
class OpenInviteAction(private val fragment: MyFragment) : () -> Unit {
    override fun invoke() {
        launch()
    }

    fun launch() {
        // The result reaches the fragment's onActivityResult with request code 15.
        fragment.startActivityForResult(Intent(fragment.context, UserInviteActivity::class.java), 15)
    }

}
