package com.lorberex.activity

import com.lorberex.dialog.HintDialog
import com.lorberex.util.AppSettingsOpener

class PermissionDenyDialogListener(private val activity: CategoryActivity): HintDialog.OnClick {
    /**
     * Here determine (去开启) is the button that calls AppSettingsOpener; cancel only closes the dialog.
     */
    override fun determine() {
        AppSettingsOpener(activity.baseContext!!).open()
        activity.hintDialog.dismiss()
    }

    override fun cancel() {
        activity.hintDialog.dismiss()
    }

}
