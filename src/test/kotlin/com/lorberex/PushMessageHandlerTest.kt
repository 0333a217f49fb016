/*
 * Checks how the app reacts to pushes about an order, through Robolectric and StubBackend. The
 * test logs in, places an order through ApiClient and opens its details. It then changes the
 * order's state in StubBackend and builds a UMessage. PushMessageHandler must turn that message
 * into a notification with a registered channel, and the open details page must show the new
 * state. PushClickHandler and MipushActivity must then both open that order's details for the
 * orderDetails custom value, while a push with another custom value starts a further
 * SplashActivity.
 */
package com.lorberex

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.lorberex.activity.MipushActivity
import com.lorberex.activity.OrdersDetailsActivity
import com.lorberex.activity.SplashActivity
import com.lorberex.api.ApiClient
import com.lorberex.model.Body
import com.lorberex.util.PreferenceUtils
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubbackend.StubBackend

@RunWith(RobolectricTestRunner::class)
class PushMessageHandlerTest {

    @Test
    fun orderPushRefreshesItsDetailsAndOpensThemWhileOtherPushesOpenTheSplash() {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        ApiClient.request(Body(d.app, 6001, "{'addId':1,'goodsList':[{'goodsId':1,'goodsQuantity':1}]}")).execute()
        // single() fails the test unless the request above left exactly one order in
        // StubBackend.orders(1); its orderId is reused for every later check.
        val id = StubBackend.orders(1).single().get("orderId").asInt
        d.start(Intent(d.app, OrdersDetailsActivity::class.java).putExtra("orderId", id))
        assertTrue(d.texts().contains("立即支付"))

        // the courier takes the order on; Umeng hands the push to the app's handler for its notification
        StubBackend.setOrderState(id, 2)
        val app = d.app as JiBianApplication
        val push = UMessage(JSONObject("""{"body":{"title":"订单配送中","text":"骑手已取货","ticker":"订单","custom":"orderDetails"},"extra":{"orderId":"$id"}}"""))
        val notification = PushMessageHandler(app).getNotification(app, push)
        // The details page was idle before setOrderState, so the new state text read after rest()
        // can only come from work queued while the handler built the notification.
        d.rest()
        assertTrue(d.texts().contains("正在配送"))
        assertEquals("订单配送中", notification.extras.getString("android.title"))
        assertNotNull((app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel(notification.channelId))

        // The same message is now clicked: its custom value and its extra orderId decide which
        // screen opens and with which id.
        PushClickHandler(app).dealWithCustomAction(app, push)
        d.rest()
        assertEquals(OrdersDetailsActivity::class.java, d.top.javaClass)
        assertEquals(id, d.top.intent.getIntExtra("orderId", 0))
        // MipushActivity gets the message as a JSON string extra; here orderId is a JSON number,
        // not the quoted string used in the UMessage above, and the opened screen must still carry
        // the same id.
        d.start(Intent(app, MipushActivity::class.java)
                .putExtra("body", """{"body":{"after_open":"go_custom","custom":"orderDetails"},"extra":{"orderId":$id}}"""))
        assertEquals(OrdersDetailsActivity::class.java, d.top.javaClass)
        assertEquals(id, d.top.intent.getIntExtra("orderId", 0))

        // Counts every SplashActivity controller, finishing or not, so a difference of exactly one
        // shows that the news push started one splash screen.
        val splashes = { d.controllers.count { it.get() is SplashActivity } }
        val before = splashes()
        PushClickHandler(app).dealWithCustomAction(app, UMessage(JSONObject("""{"body":{"title":"上新","custom":"news"}}""")))
        d.rest()
        assertEquals(before + 1, splashes())
    }
}
