/*
 * Submits a service-point application. It shows the fragment's loading dialog, then fills a
 * CommitFeedbackRequestBody from the stored location's coordinates and address parts and the user
 * id. That body is serialized with Gson into a Body with code 2012 and posted asynchronously.
 */
package com.lorberex.fragment

import android.view.View
import com.google.gson.Gson
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.model.CommitFeedbackRequestBody
import com.lorberex.model.LocationEntity
import com.lorberex.util.LocationUtils

class ApplyServiceSubmitAction(v: View, fragment: HomeFragment, locationEntity: LocationEntity) : () -> Unit {

    var v: View = v
    var fragment: HomeFragment = fragment
    private var locationEntity: LocationEntity = locationEntity

    override fun invoke() {
        this.fragment.loadingDialog.show()
        val call = ApiClient.postBody(Body(v.context, 2012, Gson().toJson(CommitFeedbackRequestBody(0, "服务点申请", this.locationEntity.longitude, this.locationEntity.latitude, LocationUtils.getUid(v.context), this.locationEntity.province, this.locationEntity.city, this.locationEntity.district, this.locationEntity.poiName, this.locationEntity.addr, null, this.locationEntity.street))))
        // enqueue returns at once and the loading dialog stays shown here; only
        // ApplyServiceCallback, which receives this action and so its view and fragment, handles
        // the reply.
        call.enqueue(ApplyServiceCallback(this))
    }

}
