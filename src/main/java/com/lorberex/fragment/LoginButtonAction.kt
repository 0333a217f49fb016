/*
 * A callable that, when invoked, starts the login screen for a result from the given MyFragment.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.LoginActivity

/**
 * 打开登录界面
 */
class LoginButtonAction(private val fragment: MyFragment) : () -> Unit {
    override fun invoke() {
        launch()
    }

    fun launch() {
        // The result comes back to the fragment's onActivityResult under request code 15.
        fragment.startActivityForResult(Intent(fragment.context, LoginActivity::class.java), 15)
    }

}
