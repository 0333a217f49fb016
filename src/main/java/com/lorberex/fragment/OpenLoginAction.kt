/*
 * A callable that starts LoginActivity for a result, just as LoginButtonAction does, from the
 * given MyFragment.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.LoginActivity

/**
 * 跳转登录
 */
class OpenLoginAction(private val fragment: MyFragment) : () -> Unit {
    override fun invoke() {
        launch()
    }

    fun launch() {
        // Request code 15 routes the login result back to the fragment.
        fragment.startActivityForResult(Intent(fragment.context, LoginActivity::class.java), 15)
    }

}
