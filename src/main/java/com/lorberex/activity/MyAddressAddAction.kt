/*
 * Opens EditAddressActivity from MyAddressActivity in add mode: editType 0 goes in the extras, and
 * the result returns under request code 5.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Bundle

internal class MyAddressAddAction(private val activity: MyAddressActivity) : () -> Unit {

    override fun invoke() {
        openAddAddress()
    }

    fun openAddAddress() {
        val extras = Bundle()
        extras.putInt("editType", 0)
        activity.startActivityForResult(Intent(activity.baseContext, EditAddressActivity::class.java).putExtras(extras), 5)
    }
}
