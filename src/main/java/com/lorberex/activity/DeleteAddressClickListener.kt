/*
 * Deletes the address being edited in EditAddressActivity. The address id is sent as a one-element
 * list in a JSON body, and EditAddressCallback handles the reply.
 */
package com.lorberex.activity

import android.view.View
import com.google.gson.Gson
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.DeleteAddressRequestBody

internal class DeleteAddressClickListener : View.OnClickListener {
    val activity: EditAddressActivity

    constructor(activity: EditAddressActivity) {
        this.activity = activity
    }

    override fun onClick(v: View) {
        // Nothing is sent while the address has no request body or no addId yet, as for an address
        // that has not been saved.
        if (activity.addOrmMdifyAddressRequestBody != null && activity.addOrmMdifyAddressRequestBody!!.addId != null) {
            ApiClient.send(
                    Body(
                            activity.baseContext!!,
                            2008,
                            Gson().toJson(
                                    DeleteAddressRequestBody(
                                            arrayListOf(activity.addOrmMdifyAddressRequestBody!!.addId!!.toInt())
                                    )
                            )
                    )
            ).enqueue(EditAddressCallback(this))
        }
    }
}
