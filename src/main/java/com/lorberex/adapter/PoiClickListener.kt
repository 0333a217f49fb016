/*
 * Click handler that hands the POI at its position to the adapter's callback, doing nothing when
 * the callback is null.
 */
package com.lorberex.adapter

import android.view.View

class PoiClickListener(
    private val owner: PoiAdapter, private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.callback?.setAddAndModifyAddressRequestBody(owner.poiList[position])
    }
}
