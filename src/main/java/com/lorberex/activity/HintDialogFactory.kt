/*
 * A no-argument factory whose every call builds a new HintDialog bound to the category page.
 */
package com.lorberex.activity

import com.lorberex.dialog.HintDialog

class HintDialogFactory(val activity: CategoryActivity) : () -> HintDialog {
    override fun invoke(): HintDialog {
        return createDialog()
    }

    private fun createDialog(): HintDialog {
        return HintDialog(activity)
    }
}
