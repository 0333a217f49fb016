/*
 * Opens the address editor for the tapped row, passing its address with editType 1 under request
 * code 5; the cast throws unless the view's context is MyAddressActivity.
 */
package com.lorberex.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lorberex.activity.EditAddressActivity
import com.lorberex.activity.MyAddressActivity

class EditAddressClickListener(private val view: View, private val adapter: MyAddressAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Bundle()
        intent.putInt("editType", 1)
        intent.putParcelable("address", adapter.getAddressList()[position])
        (view.context as MyAddressActivity).startActivityForResult(Intent(view.context, EditAddressActivity::class.java).putExtras(intent), 5)
    }
}
