/*
 * A callable action that, when invoked, dismisses the apply-service-provider dialog held for the
 * given fragment, if GoodsListFragment returns one.
 */
package com.lorberex.fragment

internal class GoodsListDismissProviderDialogAction(fragment: GoodsListFragment) : () -> Unit {
    val fragment: GoodsListFragment = fragment
    override fun invoke() {
        dismissProviderDialog()
    }

    fun dismissProviderDialog() {
        val dialog = GoodsListFragment.getApplyServiceProviderDialog(this.fragment)
        if (dialog != null) {
            dialog.dismiss()
        }
    }

}
