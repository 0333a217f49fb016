package com.lorberex.activity

import com.lorberex.dialog.HintDialog

class PermissionDenyRetryListener(private val activity: CategoryActivity): HintDialog.OnClick {
    /**
     * Here determine (确定) asks for the location permissions again; cancel just closes the dialog.
     */
    override fun determine() {
        activity.requestLocationPermissions()
        activity.hintDialog.dismiss()
    }

    override fun cancel() {
        activity.hintDialog.dismiss()
    }

}
