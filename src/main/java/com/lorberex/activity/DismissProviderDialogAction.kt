/*
 * A no-argument callback that dismisses the category page's provider apply dialog when that dialog
 * is non-null.
 */
package com.lorberex.activity

class DismissProviderDialogAction(private val activity: CategoryActivity) : () -> Unit {
    override fun invoke() {
        dismissDialog()
    }

    private fun dismissDialog() {
        activity.applyServiceProviderDialog?.dismiss()
    }
}
