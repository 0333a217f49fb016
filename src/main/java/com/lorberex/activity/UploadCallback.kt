/*
 * Handles the reply to the encrypted code upload. On a parsed reply it calls getRongYunToken and
 * then checkUpdate on the splash activity, reached through the parent PublicKeyCallback. Otherwise
 * it shows the network error dialog.
 */
package com.lorberex.activity

import com.lorberex.util.ResponseHandler
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadCallback(val parent: PublicKeyCallback) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {

        val body = ResponseHandler.parseResponse(parent.activity, response)
        if (body == null) {
            parent.activity.showNetWorkErrorDialog()
            return
        }

        parent.activity.getRongYunToken()
        parent.activity.checkUpdate()
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        parent.activity.showNetWorkErrorDialog()
    }
}
