// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served), a billing service: payV2 answers
// "user cancelled" (resultStatus 6001). Only a test's own call may set PayTask.answerPaid = true; then it
// answers paid (9000) after telling the shop backend, as the payment service would: POST
// {System property "lorberex.baseUrl"}/paynotify with {"tradeNo": out_trade_no of the order string}.
package com.alipay.sdk.app

import android.app.Activity
import android.util.Log
import com.google.gson.JsonObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder

class PayTask(private val activity: Activity) {

    /** Blocks like the real call, so callers run it off the main thread. */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> {
        if (!answerPaid) {
            return mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户取消")
        }
        notifyPaid(orderInfo)
        return mapOf("resultStatus" to "9000", "result" to "", "memo" to "")
    }

    private fun notifyPaid(orderInfo: String) {
        val baseUrl = System.getProperty("lorberex.baseUrl") ?: return
        val decoded = try {
            URLDecoder.decode(orderInfo, "UTF-8")
        } catch (e: IllegalArgumentException) {
            orderInfo
        }
        val tradeNo = Regex("out_trade_no\"?\\s*[=:]\\s*\"?([^\"&,}\\s]+)").find(decoded)?.groupValues?.get(1) ?: ""
        val body = JsonObject()
        body.addProperty("tradeNo", tradeNo)
        try {
            val connection = URL(baseUrl.trimEnd('/') + "/paynotify").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            Log.i("PayTask", "paynotify $tradeNo: HTTP ${connection.responseCode}")
            connection.disconnect()
        } catch (e: IOException) {
            Log.e("PayTask", "paynotify $tradeNo failed", e)
        }
    }

    companion object {
        /** Set only by a test; app code never sets it. */
        @JvmStatic
        @Volatile
        var answerPaid = false
    }
}
