/*
 * Checks the address form when save is tapped, then fills the activity's pending request body from
 * the form and sends it as JSON. The checks run in a fixed order, and the first one that fails
 * shows its message and stops, so the user sees one problem at a time. The reply goes to
 * SaveAddressCallback, which finishes the activity once a result parses.
 */
package com.lorberex.activity

import android.view.View
import android.widget.CheckBox
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.util.PhoneValidator
import com.lorberex.util.ToastHelper
import com.lorberex.view.NoEmojiEditText

/**
 * 点击保存按钮保存地址信息
 */
internal class SaveAddressClickListener(val activity : EditAddressActivity) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (activity.findViewById<NoEmojiEditText>(R.id.edit_address_et_name).text.isEmpty()) {
            ToastHelper.showToast(activity.baseContext, "收货人姓名还没填写呢")
            return
        }
        if (activity.findViewById<NoEmojiEditText>(R.id.edit_address_et_phone).text.isEmpty()) {
            ToastHelper.showToast(activity.baseContext, "收货人手机号还没填写呢")
            return
        }
        // This runs only after the empty check above, so PhoneValidator always gets a non-empty
        // phone string.
        if (!PhoneValidator.isValid(activity.findViewById<NoEmojiEditText>(R.id.edit_address_et_phone).text.toString())) {
            ToastHelper.showToast(activity.baseContext, "手机号格式不对劲哦 ！")
            return
        }
        if (activity.findViewById<NoEmojiEditText>(R.id.edit_address_et_province_city).text
                .isEmpty()
        ) {
            ToastHelper.showToast(activity.baseContext, "还未选择所在城市哦")
            return
        }
        if (activity.findViewById<NoEmojiEditText>(R.id.edit_address_et_detailed)
                .text.isEmpty()
        ) {
            ToastHelper.showToast(activity.baseContext, "详细地址需要填写的哦")
            return
        }
        if (activity.findViewById<NoEmojiEditText>(R.id.edit_address_et_poi).text
                .isEmpty()
        ) {
            ToastHelper.showToast(activity.baseContext, "还未选择小区、写字楼哦")
            return
        }
        // The body must already exist on the activity, because the form supplies only some of its
        // fields; without it there is nothing to send.
        if (activity.addOrmMdifyAddressRequestBody == null) {
            ToastHelper.showToast(activity.baseContext, "需要重新选择小区、写字楼")
            return
        }
        // Only name, phone, default flag and detailed address are written here. The province/city
        // and place fields are only checked, and the body's other fields keep their existing
        // values.
        activity.addOrmMdifyAddressRequestBody!!
            .userName = (activity.findViewById<NoEmojiEditText>(R.id.edit_address_et_name).text.toString())
        activity.addOrmMdifyAddressRequestBody!!
            .userPhone = (activity.findViewById<NoEmojiEditText>(R.id.edit_address_et_phone).text.toString())
        // A checked default box becomes 1 and an unchecked one becomes 0.
        activity.addOrmMdifyAddressRequestBody!!
            .isDefault = (if (activity.findViewById<CheckBox>(R.id.edit_address_rb_default).isChecked) 1 else 0)
        activity.addOrmMdifyAddressRequestBody!!
            .userAddress = (activity.findViewById<NoEmojiEditText>(R.id.edit_address_et_detailed).text.toString())
        val data = activity.baseContext!!
        val body = Gson().toJson(activity.addOrmMdifyAddressRequestBody)
        ApiClient.send(Body(data, 2009, body)).enqueue(SaveAddressCallback(this))
    }
}
