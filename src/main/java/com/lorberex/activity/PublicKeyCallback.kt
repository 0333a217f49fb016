/*
 * Handles the reply carrying an RSA public key during splash start-up. It generates a random
 * 16-character code, saves it in preferences under MarginestCode, encrypts it with that key and
 * sends it in a request of type 1002. That reply goes to UploadCallback, which reaches the splash
 * activity through this object. An unparsable reply or a failed call shows the network error
 * dialog.
 */
package com.lorberex.activity

import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.util.PreferenceUtils
import com.lorberex.util.RandomStringGenerator
import com.lorberex.util.ResponseHandler
import com.lorberex.util.RsaCipher
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PublicKeyCallback(val activity: SplashActivity) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        val body = ResponseHandler.parseResponse(activity, response)
        if (body == null) {
            activity.showNetWorkErrorDialog()
            return
        }
        // The code is saved before the upload, so the preference keeps it even if the upload then
        // fails.
        val code = RandomStringGenerator.generateRandomString(16)
        PreferenceUtils.put(activity.baseContext, "MarginestCode", code)

        // data must be a JSON object with a string publicKey field.
        val publicKey = body.data.asJsonObject.get("publicKey").asString
        var cipherText = RsaCipher.encryptByPublicKey(code, publicKey).replace("\n", "")
        ApiClient.request(Body(activity.baseContext,  1002, cipherText)).enqueue(UploadCallback(this))

    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        activity.showNetWorkErrorDialog()
    }
}
