/*
 * Opens SelectPoiActivity from the address editor, passing the stored city and any POI text
 * already typed so the search can start from them. The selection comes back under request code 4.
 * Until the province-city field has text, the tap only shows a toast.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lorberex.R
import com.lorberex.util.ToastHelper
import com.lorberex.view.NoEmojiEditText

internal class PoiClickListener : View.OnClickListener {
    private val activity: EditAddressActivity

    constructor(activity: EditAddressActivity) {
        this.activity = activity
    }

    override fun onClick(view: View) {
        // The search is tied to activity.city, so the province-city field must be filled first.
        if (activity.findViewById<NoEmojiEditText>(R.id.edit_address_et_province_city).text.length == 0) {
            ToastHelper.showToast(activity.baseContext, "需要先选择省份哦")
        } else {
            val bundle = Bundle()
            bundle.putString("city", activity.city)
            if (activity.findViewById<NoEmojiEditText>(R.id.edit_address_et_poi).text.isNotEmpty()) {
                bundle.putString(
                        "poi",
                        activity.findViewById<NoEmojiEditText>(R.id.edit_address_et_poi).text.toString()
                )
            } else bundle.putString("poi", "")
            activity.startActivityForResult(
                    Intent(activity.baseContext, SelectPoiActivity::class.java).putExtras(bundle),
                    4
            )
        }
    }
}
