/*
 * Gives the category page a no-argument callback that closes its service-point apply dialog when
 * that dialog is non-null.
 */
package com.lorberex.activity

import com.lorberex.model.LocationEntity

class DismissApplyDialogAction(private val activity: CategoryActivity, private val locationEntity: LocationEntity) : () -> Unit {
    override fun invoke() {
        dismissDialog()
    }

    private fun dismissDialog() {
        activity.applyServiceDialog?.dismiss()
    }
}
