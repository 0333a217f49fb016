package com.lorberex.fragment

import com.lorberex.dialog.HintDialog

class PermissionDeniedSecondClick(private val fragment: HomeFragment) : HintDialog.OnClick {

    /**
     * Determine (确定) asks for location permissions again before closing hintDialog.
     */
    override fun determine() {
        fragment.requestLocationPermissions()
        fragment.hintDialog.dismiss()
    }

    override fun cancel() {
        fragment.hintDialog.dismiss()
    }
}
