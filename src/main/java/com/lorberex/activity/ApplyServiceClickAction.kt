/*
 * Click action called as a function: members are sent to the service provider application screen
 * and everyone else to login, both started for a result under request code 6.
 */
package com.lorberex.activity

import android.content.Intent
import android.view.View
import com.lorberex.util.LocationUtils

class ApplyServiceClickAction(private val view: View, private val activity: CategoryActivity) : () -> Unit {
    override fun invoke() {
        applyService()
    }

    fun applyService() {
        if (LocationUtils.isMember(view.context)) {
            val intent = Intent(view.context, ServiceProviderApplyActivity::class.java)
            activity.startActivityForResult(intent, 6)
        } else {
            val intent = Intent(view.context, LoginActivity::class.java)
            activity.startActivityForResult(intent, 6)
        }
        // The apply dialog is closed after either branch, and nothing happens if it is null.
        activity.applyServiceProviderDialog?.dismiss()
    }
}
