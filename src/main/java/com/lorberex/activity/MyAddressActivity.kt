/*
 * Shows the user's saved addresses and lets them add one or pick one to return to the caller.
 * onCreate sets up the list and the add button, then calls loadAddresses. AddressListCallback
 * receives each server reply. Results from child screens either reload the list or close this
 * screen.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import com.lorberex.R
import com.lorberex.adapter.MyAddressAdapter
import com.lorberex.api.ApiClient
import com.lorberex.delayClick
import com.lorberex.model.Address
import com.lorberex.model.Body
import com.lorberex.setToolbar
import com.lorberex.view.LoadProgressDialog
import kotlinx.android.synthetic.main.activity_my_address.*
import java.util.ArrayList

class MyAddressActivity : AppCompatActivity() {

    lateinit var loadProgressDialog: LoadProgressDialog
    /**
     * Starts empty in onCreate; setAddress reads an entry from it by list position.
     */
    var addressList: ArrayList<Address>? = null
    var adapter: MyAddressAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_address)
        loadProgressDialog = LoadProgressDialog(this, R.style.loading_dialog)

        setToolbar(this, "我的地址", toolbar)

        addressList = ArrayList()
        my_address_rv_list.layoutManager = LinearLayoutManager(baseContext)

        my_address_ll_add_address.delayClick(MyAddressAddAction(this))

        loadAddresses()
    }

    /**
     * The progress dialog is shown before the request, and AddressListCallback receives this
     * activity to handle the reply.
     */
    fun loadAddresses() {
        loadProgressDialog.show()
        ApiClient.request(Body(baseContext, 2007, "{'isDefault':false}")).enqueue(AddressListCallback(this))
    }

    /**
     * The checks are independent: request 5 with result 4 passes result 5 on to this screen's
     * caller and reloads, result 2 only reloads, and result 1 closes the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5 && resultCode == 4) {
            setResult(5)
            loadAddresses()
        }
        if (resultCode == 2) {
            loadAddresses()
        }
        if (resultCode == 1) {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This only acts when the screen was started with extra requestCode 10; it then returns the
     * chosen Address with result 5 and closes. Otherwise a tap does nothing.
     */
    fun setAddress(position: Int) {
        if (intent.getIntExtra("requestCode", 0) == 10) {
            setResult(5, Intent().putExtra("address", addressList!![position]))
            finish()
        }
    }
}
