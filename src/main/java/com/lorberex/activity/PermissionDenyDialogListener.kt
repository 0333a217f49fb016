package com.lorberex.activity

import com.lorberex.dialog.HintDialog
import com.lorberex.util.AppSettingsOpener

class PermissionDenyDialogListener(private val activity: CategoryActivity): HintDialog.OnClick {
    /**
     * Here cancel is the button that calls AppSettingsOpener; determine only closes the dialog.
     */
    override fun cancel() {
        AppSettingsOpener(activity.baseContext!!).open()
        activity.hintDialog.dismiss()
    }

    override fun determine() {
        activity.hintDialog.dismiss()
    }

}
