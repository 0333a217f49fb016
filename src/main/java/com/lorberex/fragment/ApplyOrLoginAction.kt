/*
 * Acts as a no-argument callback for the home fragment. Logged-in users go to the service provider
 * application screen and others go to login. The provider dialog is then closed.
 */
package com.lorberex.fragment

import android.content.Intent
import android.view.View
import com.lorberex.activity.LoginActivity
import com.lorberex.activity.ServiceProviderApplyActivity
import com.lorberex.util.LocationUtils

class ApplyOrLoginAction(private val view: View, private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        openApplyOrLogin()
    }

    fun openApplyOrLogin() {
        if (LocationUtils.isLogin(view.context)) {
            fragment.startActivityForResult(
                Intent(view.context, ServiceProviderApplyActivity::class.java),
                7
            )
        } else {
            // Both branches launch with request code 7.
            fragment.startActivityForResult(Intent(view.context, LoginActivity::class.java), 7)
        }
        // This runs after either launch and is skipped when the dialog is null.
        fragment.applyServiceProviderDialog?.dismiss()
    }
}
