/*
 * When invoked, opens SelectAddressActivity for a result with request code 23, also passed as an
 * extra, and then dismisses the apply-service dialog.
 */
package com.lorberex.fragment

import android.content.Intent
import android.view.View
import com.lorberex.activity.SelectAddressActivity
import com.lorberex.model.LocationEntity

internal class GoodsListSelectAddressAction(view: View, fragment: GoodsListFragment, entity: LocationEntity) : () -> Unit {
    val entity: LocationEntity = entity
    val fragment: GoodsListFragment = fragment
    val view: View = view
    override fun invoke() {
        startAddressSelect()
    }

    fun startAddressSelect() {
        val intent = Intent(view.context, SelectAddressActivity::class.java)
        intent.putExtra("requestCode", 23)
        // The result returns to the fragment under code 23, so its result handling must check for
        // that same number.
        fragment.startActivityForResult(intent, 23)
        val dialog = GoodsListFragment.getApplyServiceDialog(fragment)
        if (dialog != null) {
            dialog.dismiss()
        }
    }
}
