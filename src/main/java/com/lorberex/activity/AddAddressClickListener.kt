/*
 * Opens the address editor in add mode (editType 0) for members, expecting a result under request
 * code 16; anyone else is sent to the login screen.
 */
package com.lorberex.activity

import android.content.Intent
import android.view.View
import com.lorberex.util.MemberChecker

//“添加新地址”
internal  class AddAddressClickListener(private val activity: SelectAddressActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(MemberChecker.isMember(activity)) {
            activity.startActivityForResult(Intent(activity.baseContext, EditAddressActivity::class.java).putExtra("editType", 0),
                16)
        } else {
            activity.startActivity(Intent(activity.baseContext, LoginActivity::class.java))
        }
    }

}
