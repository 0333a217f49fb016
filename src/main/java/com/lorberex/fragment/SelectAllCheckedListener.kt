/*
 * Reacts when the user taps select-all by sending every in-range cart id together with the new
 * checked state as one JSON request. SelectAllResponseCallback then handles the reply.
 */
package com.lorberex.fragment

import android.widget.CompoundButton
import com.google.gson.Gson
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.SelectionCartRequestBody
import com.lorberex.model.ShoppingCart

class SelectAllCheckedListener(val outer: CartRequestCallback) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) { // 如果不是由点击动作触发的，直接返回
        // CartRequestCallback sets this box in code after each load, and this check keeps those
        // changes from sending a request.
        if (!buttonView!!.isPressed) return
        val list: ArrayList<Int?> = ArrayList<Int?>()
        // Ids are taken from every type-20 row whether checked or not, while out-of-stock rows and
        // the marker row are left out.
        for (entity in outer.fragment.itemEntityList!!) {
            if (entity.viewType == 20) {
                list.add((entity.viewData as ShoppingCart).cartId)
            }
        }
        val selectionCartRequestBody =
            SelectionCartRequestBody(cartList = list, choice = isChecked)
        // SelectAllResponseCallback gets isChecked because the reply alone doesn't carry it.
        ApiClient.request(
            Body(
                outer.fragment.context!!, 5004,
                Gson().toJson(selectionCartRequestBody)
            )
        ).enqueue(SelectAllResponseCallback(this, isChecked))
    }
}
