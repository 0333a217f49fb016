/*
 * Handles a push payload that arrives as a JSON string in the message. When body.after_open is
 * "go_custom", body.custom is "orderDetails" and extra has orderId, it opens OrdersDetailsActivity
 * with that id as an Int extra. Any other after_open value opens SplashActivity. In every case the
 * hosting activity then finishes and the message counts as handled.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import com.google.gson.JsonParser

internal class MipushMessageCallback(private val activity: MipushActivity) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        val jsonParser = JsonParser()

        val jsonElement = jsonParser.parse(message.obj as String)

        if (jsonElement.asJsonObject
                .get("body")
                .asJsonObject
                .get("after_open")
                .asString == "go_custom") {

            // Other custom values, or an extra without orderId, start nothing, so the activity
            // simply closes.
            when (jsonElement.asJsonObject.get("body").asJsonObject.get("custom").asString) {

                "orderDetails" -> {
                    if (jsonElement.asJsonObject.get("extra").asJsonObject.has("orderId")) {
                        activity.startActivity(Intent(
                            activity,
                            OrdersDetailsActivity::class.java)
                            .putExtra(
                                "orderId",
                                jsonElement
                                    .asJsonObject
                                    .get("extra")
                                    .asJsonObject
                                    .get("orderId")
                                    .asInt
                            )
                        )
                    }
                }
            }
        } else {
            activity.startActivity(Intent(activity.applicationContext!!, SplashActivity::class.java))
        }
        activity.finish()
        return true
    }
}
