/*
 * When invoked, starts the service-provider application screen if LocationUtils reports the user
 * as logged in, and the login screen otherwise. Both screens are started for a result with request
 * code 7, and the apply-service-provider dialog is dismissed afterwards.
 */
package com.lorberex.fragment

import android.content.Intent
import android.view.View
import com.lorberex.activity.LoginActivity
import com.lorberex.activity.ServiceProviderApplyActivity
import com.lorberex.util.LocationUtils

internal class ProviderApplyAction(view: View, fragment: GoodsListFragment) : () -> Unit {
    val fragment: GoodsListFragment = fragment
    val view: View = view

    override fun invoke() {
        openProviderApply()
    }

    fun openProviderApply() {
        if (LocationUtils.isLoggedIn(this.view.context)) {
            this.fragment.startActivityForResult(Intent(this.view.context, ServiceProviderApplyActivity::class.java), 7)
        } else {
            // Both branches use code 7, so the result handler cannot tell the two screens apart by
            // request code alone.
            this.fragment.startActivityForResult(Intent(this.view.context, LoginActivity::class.java), 7)
        }
        val dialog = GoodsListFragment.getApplyServiceProviderDialog(this.fragment)
        if (dialog != null) {
            dialog.dismiss()
        }
    }

}
