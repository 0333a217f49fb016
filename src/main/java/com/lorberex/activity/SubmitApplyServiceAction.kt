/*
 * When invoked, builds and sends a service-point apply request from the chosen location.
 * SubmitApplyServiceCallback gets the reply and reads this action's view and activity, so those
 * fields stay public.
 */
package com.lorberex.activity

import android.view.View
import com.google.gson.Gson
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.CommitFeedbackRequestBody
import com.lorberex.model.LocationEntity
import com.lorberex.util.LocationUtils

class SubmitApplyServiceAction(val view: View, val activity: CategoryActivity, val location: LocationEntity) : () -> Unit {
    override fun invoke() {
        submitApplyRequest()
    }

    private fun submitApplyRequest() {
        val context = view.context
        // The location fields and the city code from LocationUtils are serialized to JSON, with
        // one slot passed as null.
        val requestBody = Gson().toJson(CommitFeedbackRequestBody(0, "服务点申请",
                location.longitude, location.latitude, LocationUtils.getCityCode(context), location.province, location.city, location.district, location.poiName, location.addr, null, location.street))
        val body = Body(context, 2012, requestBody)
        ApiClient.submit(body)
                .enqueue(SubmitApplyServiceCallback(this))
    }
}
