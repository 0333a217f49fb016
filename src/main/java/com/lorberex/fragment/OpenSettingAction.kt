/*
 * A callable that, when invoked, opens the settings screen for a result from the given MyFragment.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.SettingActivity

/**
 * 跳转到设置
 */
class OpenSettingAction(private val fragment: MyFragment) : () -> Unit {
    override fun invoke() {
        launch()
    }

    fun launch() {
        // The result reaches the fragment's onActivityResult with request code 15.
        fragment.startActivityForResult(Intent(fragment.context, SettingActivity::class.java), 15)
    }

}
