/*
 * Closes the fragment's provider dialog when invoked, or does nothing if it is null.
 */
package com.lorberex.fragment

class DismissProviderDialogAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        dismissDialog()
    }

    fun dismissDialog() {
        fragment.applyServiceProviderDialog?.dismiss()
    }
}
