package com.lorberex.activity

import com.lorberex.dialog.HintDialog

class PermissionDenyRetryListener(private val activity: CategoryActivity): HintDialog.OnClick {
    /**
     * Here cancel asks for the location permissions again; determine just closes the dialog.
     */
    override fun cancel() {
        activity.requestLocationPermissions()
        activity.hintDialog.dismiss()
    }

    override fun determine() {
        activity.hintDialog.dismiss()
    }

}
