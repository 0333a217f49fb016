/*
 * A callable action that, when invoked, dismisses the apply-service dialog held for the given
 * fragment, and does nothing if GoodsListFragment returns no dialog.
 */
package com.lorberex.fragment

import com.lorberex.model.LocationEntity

internal class DismissDialogAction(fragment: GoodsListFragment, entity: LocationEntity) : () -> Unit {
    val entity: LocationEntity = entity
    val fragment: GoodsListFragment = fragment


    override fun invoke() {
        dismissDialog()
    }

    fun dismissDialog() {
        val dialog = GoodsListFragment.getApplyServiceDialog(fragment)
        if (dialog != null) {
            dialog.dismiss()
        }
    }

}
