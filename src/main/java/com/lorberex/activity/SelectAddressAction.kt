/*
 * A no-argument callback that opens the address selection screen for a result and then closes the
 * service-point apply dialog.
 */
package com.lorberex.activity

import android.content.Intent
import android.view.View
import com.lorberex.model.LocationEntity

class SelectAddressAction(private val view: View, private val activity: CategoryActivity, private val location: LocationEntity) : () -> Unit {
    override fun invoke() {
        openSelectAddress()
    }

    private fun openSelectAddress() {
        val intent = Intent(view.context, SelectAddressActivity::class.java)
                .putExtra("requestCode", 23)
        // The value 23 is sent both as an extra and as the request code.
        activity.startActivityForResult(intent, 23)
        // 关闭服务点申请弹窗
        activity.applyServiceDialog?.dismiss()
    }
}
