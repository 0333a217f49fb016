package com.lorberex.fragment

import com.lorberex.dialog.HintDialog
import com.lorberex.util.AppSettingsOpener

class PermissionDeniedFirstClick(private val fragment: HomeFragment) : HintDialog.OnClick {
    /**
     * determine (去开启) opens app settings, while cancel only closes the dialog.
     */
    override fun determine() {
        AppSettingsOpener(fragment.activity!!).openSettings()
        fragment.hintDialog.dismiss()
    }

    override fun cancel() {
        fragment.hintDialog.dismiss()
    }

}
