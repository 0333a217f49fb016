/*
 * When invoked, builds a CommitFeedbackRequestBody from the stored LocationEntity and the city
 * code that LocationUtils gives for the view's context. It serializes this to JSON with Gson,
 * wraps the JSON in a Body with code 2012, and enqueues it through ApiClient. ServiceApplyCallback
 * later handles the reply using this action's view and fragment.
 */
package com.lorberex.fragment

import android.view.View
import com.google.gson.Gson
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.CommitFeedbackRequestBody
import com.lorberex.model.LocationEntity
import com.lorberex.util.LocationUtils

internal class SubmitServiceApplyAction(view: View, fragment: GoodsListFragment, entity: LocationEntity) : () -> Unit {
    val entity: LocationEntity = entity
    val fragment: GoodsListFragment = fragment
    val view: View = view
    override fun invoke() {
        submitServiceApply()
    }

    fun submitServiceApply() {
        val context = this.view.context
        // The arguments are positional, so their order must match the CommitFeedbackRequestBody
        // constructor. The 0 and the null are passed as fixed values.
        val commitFeedbackRequestBody = CommitFeedbackRequestBody(
                0,
                "服务点申请",
                this.entity.longitude,
                this.entity.latitude,
                LocationUtils.getCityCode(this.view.context),
                this.entity.province,
                this.entity.city,
                this.entity.district,
                this.entity.poiName,
                this.entity.addr,
                null,
                this.entity.street
        );
        val gson = Gson();
        val commitData = gson.toJson(commitFeedbackRequestBody);
        val body = Body(context, 2012, commitData)
        // enqueue returns at once, and the callback runs when the request finishes.
        ApiClient.request(body).enqueue(ServiceApplyCallback(this))
    }

}
