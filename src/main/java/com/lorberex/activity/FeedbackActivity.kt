/*
 * Shows a feedback screen with a text field and a submit button, and takes one location fix in the
 * background while it is open. onCreate sets up the toolbar, registers an inner listener on the
 * shared client from BaiduLocationHelper and starts it, then hands the field and button to
 * FeedbackLengthWatcher and FeedbackSubmitListener, each given this activity. The listener copies
 * the fix into the public loactionEntity field, unregisters itself on its first callback and stops
 * the client, so each screen gets at most one fix.
 */
package com.lorberex.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.lorberex.R
import com.lorberex.model.LocationEntity
import com.lorberex.util.BaiduLocationHelper
import com.lorberex.util.ToastHelper
import com.lorberex.view.NoEmojiEditText

class FeedbackActivity : AppCompatActivity() {
    /**
     * Shared client; the listener relies on it to unregister and stop, so it has to be assigned
     * before start() can deliver a fix.
     */
    var mLocationClient: LocationClient? = null
    var feedbackLocationListerner: FeedbackLocationListerner? = null
    /**
     * Starts as a default LocationEntity and is overwritten field by field when the fix arrives,
     * so anything read before then sees default values.
     */
    var loactionEntity = LocationEntity()
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // The title goes on a TextView inside the toolbar, and the action bar's own title is
        // turned off below so only this one shows.
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text = "提交反馈"
        this.setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar!!.setDisplayShowTitleEnabled(false)
        feedbackLocationListerner = FeedbackLocationListerner()
        mLocationClient = BaiduLocationHelper.locationClient
        // Registering before start() makes sure the first fix reaches this listener.
        mLocationClient!!.registerLocationListener(feedbackLocationListerner)
        mLocationClient!!.start()
        findViewById<NoEmojiEditText>(R.id.feedback_ed).setMaxLength(200)
        findViewById<NoEmojiEditText>(R.id.feedback_ed).addTextChangedListener(FeedbackLengthWatcher(this))
        findViewById<Button>(R.id.feedback_button_commit).setOnClickListener(FeedbackSubmitListener(this))
    }

    inner class FeedbackLocationListerner : BDAbstractLocationListener() {
        public override fun onReceiveLocation(location: BDLocation?) {
            // Unregistering first makes the listener one-shot: later fixes from the shared client
            // no longer reach it.
            mLocationClient!!.unRegisterLocationListener(this)
            // Fields are copied before the locType check, so even a failed fix overwrites
            // loactionEntity.
            loactionEntity.latitude = location!!.latitude
            loactionEntity.longitude = location.longitude
            loactionEntity.addr = location.addrStr
            loactionEntity.province = location.province
            loactionEntity.city = location.city
            loactionEntity.district = location.district
            loactionEntity.street = location.street
            loactionEntity.poiList = location.poiList
            // Only a network-located fix counts as success; any other locType stops the client,
            // shows its code and returns.
            if (location.locType != BDLocation.TypeNetWorkLocation) {
                ToastHelper.showToast(baseContext!!,
                        "定位失败，错误码：" + location.locType)
                Logger.d("定位失败，错误码：" + location.locType)
                mLocationClient!!.stop()
                return
            }
            // The success path stops the client too, so both paths leave it stopped.
            mLocationClient!!.stop()
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's up arrow reports android.R.id.home; it closes the screen, and the call
        // still goes on to the superclass.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
