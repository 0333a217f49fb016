/*
 * Opens SelectAddressActivity for a result with request code 23. The code is passed both as an
 * extra and as the request code. It then dismisses the fragment's apply-service dialog if that
 * dialog is set.
 */
package com.lorberex.fragment

import android.content.Intent
import android.view.View
import com.lorberex.activity.SelectAddressActivity
import com.lorberex.model.LocationEntity

class ApplyServiceAddressAction(v: View, fragment: HomeFragment, locationEntity: LocationEntity) : () -> Unit {

    private var v: View = v
    private var fragment: HomeFragment = fragment
    private var locationEntity: LocationEntity = locationEntity

    override fun invoke() {
        val intent = Intent(v.context, SelectAddressActivity::class.java)
        intent.putExtra("requestCode", 23)
        this.fragment.startActivityForResult(intent, 23)

        this.fragment.applyServiceDialog?.dismiss()
    }

}
