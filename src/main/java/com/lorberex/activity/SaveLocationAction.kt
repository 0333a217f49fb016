/*
 * Holds a chosen location so it can run later as a plain function. Running it either stores the
 * selection or returns it, depending on the requestCode extra the screen was started with. In
 * every case it then finishes the activity.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Parcelable
import com.baidu.location.Poi
import com.lorberex.model.LocationEntity
import com.lorberex.model.UpdateAddress
import com.lorberex.util.PreferenceUtils
import org.greenrobot.eventbus.EventBus

internal class SaveLocationAction(private val activityRef: SelectAddressActivity, private val longitude: Double, private val latitude: Double, private val province: String, private val city: String, private val street: String, private val area: String, private val poiList: List<Poi>, private val address: String, private val location: LocationEntity) : () -> Unit {

    override fun invoke() {
        saveSelectedAddress()
    }

    //requestCode为7时保存地址到偏好设置并通知地址更新；为23时把所选位置作为结果返回
    fun saveSelectedAddress() {
        // A missing extra yields 0, which matches neither branch, so the screen just closes.
        val requestCode = activityRef.intent.getIntExtra("requestCode", 0)
        if(requestCode == 7) {
            PreferenceUtils.put(activityRef.baseContext!!, "lng", longitude)
            PreferenceUtils.put(activityRef.baseContext!!, "lat", latitude)
            PreferenceUtils.put(activityRef.baseContext!!, "province", province)
            PreferenceUtils.put(activityRef.baseContext!!, "city", city)
            PreferenceUtils.put(activityRef.baseContext!!, "street", street)
            PreferenceUtils.put(activityRef.baseContext!!, "area", area)
            // poiList must not be empty. Its first entry names the place both in preferences and
            // in the UpdateAddress event posted to EventBus subscribers.
            PreferenceUtils.put(activityRef.baseContext!!, "poi", poiList[0].name)        //保存的是poi.name
            PreferenceUtils.put(activityRef.baseContext!!, "address", address)
            EventBus.getDefault().post(UpdateAddress(poiList[0].name))
        } else if(requestCode == 23) {
            // The caller receives result code 16 with the location as a Parcelable extra and
            // isChange set to true.
            activityRef.setResult(16, Intent().
                putExtra("location", location as Parcelable).
                putExtra("isChange", true))
        }
        activityRef.finish()
    }
}
