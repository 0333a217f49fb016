/*
 * Handles the reply to the send-code request. On success it disables the get-code button, gives it
 * the huoquyanzhongma_bukedianji_bejing background, starts a countdown and shows the server's
 * message. Both the success and failure paths dismiss the progress dialog.
 */
package com.lorberex.activity

import android.support.v4.content.ContextCompat
import android.widget.Button
import com.lorberex.R
import com.lorberex.show
import com.lorberex.util.ResponseHandler
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendCodeCallback(val host: LoginSendCodeListener) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        show(host.activity, "网络无法访问")
        host.activity.loadProgressDialog.dismiss()
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        host.activity.loadProgressDialog.dismiss()
        val result = ResponseHandler.parseResponse(host.activity, response)
        if (result != null) {
            host.activity.findViewById<Button>(R.id.login_bt_get_code).background = ContextCompat.getDrawable(host.activity.baseContext, R.drawable.huoquyanzhongma_bukedianji_bejing)
            host.activity.findViewById<Button>(R.id.login_bt_get_code).isEnabled = false
            // 60,000 ms with a 1,000 ms interval updates the label about once a second for a
            // minute. The timer reaches the button through this callback's host.
            CodeCountDownTimer(this, 60 * 1000L, 1000).start()
            show(host.activity, result.msg)
        }
    }
}
