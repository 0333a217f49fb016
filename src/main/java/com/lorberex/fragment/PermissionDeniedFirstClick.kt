package com.lorberex.fragment

import com.lorberex.dialog.HintDialog
import com.lorberex.util.AppSettingsOpener

class PermissionDeniedFirstClick(private val fragment: HomeFragment) : HintDialog.OnClick {
    /**
     * Here cancel opens app settings, while determine only closes the dialog.
     */
    override fun cancel() {
        AppSettingsOpener(fragment.activity!!).openSettings()
        fragment.hintDialog.dismiss()
    }

    override fun determine() {
        fragment.hintDialog.dismiss()
    }

}
