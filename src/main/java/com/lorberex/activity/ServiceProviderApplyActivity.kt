/*
 * Collects a service-provider application from three text fields, checks them, and sends them as
 * JSON together with location values read from LocationUtils. onCreate sets up the toolbar, the
 * loading dialog and one request body, and caps input lengths. The commit button is wrapped in
 * ClickProxy and leads to onClick, which calls commitApply. commitApply stops at the first failed
 * check and shows a toast. Only when every check passes does it show the dialog and enqueue the
 * request, whose reply goes to ApplyCommitCallback.
 */
package com.lorberex.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.lorberex.ClickProxy
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.model.ApplyServiceProviderRequestBody
import com.lorberex.model.Body
import com.lorberex.util.LocationUtils
import com.lorberex.util.PhoneValidator
import com.lorberex.util.ToastHelper
import com.lorberex.view.NoEmojiEditText
import com.yanzhenjie.loading.dialog.LoadingDialog

class ServiceProviderApplyActivity : AppCompatActivity() , View.OnClickListener {

    lateinit var loadingDialog: LoadingDialog
    /**
     * Created once in onCreate and reused on every submit; commitApply's !! relies on onCreate
     * having run first, and each submit overwrites all ten fields it sets.
     */
    var applyServiceProviderRequestBody : ApplyServiceProviderRequestBody? = null;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_provider)
        loadingDialog = LoadingDialog(this)
        applyServiceProviderRequestBody = ApplyServiceProviderRequestBody()
        var toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
        val toolbarTitle = toolbar.findViewById(R.id.toolbar_title) as TextView
        toolbarTitle.text = "服务商申请"
        var phoneInput = findViewById(R.id.service_provider_et_phone) as NoEmojiEditText
        // The phone field is capped at 11 characters here, but its format is still checked
        // separately by PhoneValidator in commitApply.
        phoneInput.setMaxLength(11)
        var addressInput = findViewById(R.id.service_provider_et_address) as NoEmojiEditText
        addressInput.setMaxLength(100)
        var button = findViewById(R.id.service_provider_bt_commit) as Button
        button.setOnClickListener(ClickProxy(this))
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The !! throws if the framework passes a null item.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        // Super still runs after finish, and its result is what gets returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.service_provider_bt_commit -> {
                commitApply()
            }
        }
    }

    private fun commitApply() {
        var nameInput = findViewById(R.id.service_provider_et_name) as EditText
        // Trimming makes whitespace-only input count as empty, so "   " is rejected, while the
        // value stored later keeps any surrounding spaces.
        if (nameInput.text.trim().isEmpty()) {
            ToastHelper.showToast(baseContext, "别闹，报上名来！")
            return
        }
        var phoneInput = findViewById(R.id.service_provider_et_phone) as NoEmojiEditText
        if (phoneInput.text.trim().isEmpty()) {
            ToastHelper.showToast(baseContext, "请给我们你的联系方式吧！")
            return
        } else if (!PhoneValidator.isValidPhone(phoneInput.text.toString())) {
            ToastHelper.showToast(baseContext, "手机号格式错误！")
            return
        }
        var addressInput = findViewById(R.id.service_provider_et_address) as NoEmojiEditText
        if (addressInput.text.trim().isEmpty()) {
            ToastHelper.showToast(baseContext, "地址还未填写呢！")
            return
        }
        applyServiceProviderRequestBody!!.courierRealname = nameInput.text.toString()
        applyServiceProviderRequestBody!!.courierPhone = phoneInput.text.toString()
        applyServiceProviderRequestBody!!.courierAddress = addressInput.text.toString()
        // These location fields come from LocationUtils at the moment of submitting, not from
        // anything the user typed.
        applyServiceProviderRequestBody!!.courierProvince = LocationUtils.getProvince(this)
        applyServiceProviderRequestBody!!.courierCity = LocationUtils.getCity(this)
        applyServiceProviderRequestBody!!.courierCommunity = LocationUtils.getCommunity(this)
        applyServiceProviderRequestBody!!.courierArea = LocationUtils.getArea(this)
        // Latitude and longitude are sent as strings.
        applyServiceProviderRequestBody!!.courierLat = LocationUtils.getLat(this).toString()
        applyServiceProviderRequestBody!!.courierLng = LocationUtils.getLng(this).toString()
        applyServiceProviderRequestBody!!.courierStreet = LocationUtils.getStreet(this)

        // The dialog is shown before the request goes out. Enqueue is asynchronous, so commitApply
        // returns at once and the result arrives only through the callback.
        loadingDialog.show()
        val jsonParam = Gson().toJson(applyServiceProviderRequestBody)
        ApiClient.request(Body(baseContext, 2100, jsonParam)).enqueue(ApplyCommitCallback(this))
    }
}
