/*
 * Dismisses the home fragment's apply-service dialog when invoked; while the dialog is null the
 * call does nothing.
 */
package com.lorberex.fragment

import com.lorberex.model.LocationEntity

class ApplyServiceDismissAction(fragment: HomeFragment, locationEntity: LocationEntity) : () -> Unit {

    private var fragment: HomeFragment = fragment
    private var locationEntity: LocationEntity = locationEntity

    override fun invoke() {
        this.fragment.applyServiceDialog?.dismiss()
    }

}
