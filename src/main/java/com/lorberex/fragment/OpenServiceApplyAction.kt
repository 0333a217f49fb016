/*
 * A callable that, when invoked, opens the service provider application screen for a result from
 * MyFragment.
 */
package com.lorberex.fragment

import android.content.Intent
import com.lorberex.activity.ServiceProviderApplyActivity

/**
 * 跳转到服务商申请
 */
class OpenServiceApplyAction(private val fragment: MyFragment) : () -> Unit {
    override fun invoke() {
        launch()
    }

    fun launch() {
        // The result comes back to the fragment's onActivityResult under request code 15.
        fragment.startActivityForResult(Intent(fragment.context, ServiceProviderApplyActivity::class.java), 15)
    }

}
