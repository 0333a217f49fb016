package com.lorberex.fragment

import com.lorberex.dialog.HintDialog

class PermissionDeniedSecondClick(private val fragment: HomeFragment) : HintDialog.OnClick {

    /**
     * Cancel asks for location permissions again before closing hintDialog3.
     */
    override fun cancel() {
        fragment.requestLocationPermissions()
        fragment.hintDialog.dismiss()
    }

    override fun determine() {
        fragment.hintDialog.dismiss()
    }
}
