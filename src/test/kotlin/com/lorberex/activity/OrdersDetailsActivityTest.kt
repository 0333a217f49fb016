/*
 * Checks that OrdersDetailsActivity offers the action matching each order state, and that it
 * follows pushes. pushed changes the state in StubBackend and then hands PushMessageHandler a
 * UMessage naming the order. A state-1 order is cancelled and then deleted through the same button
 * and dialog. A second order pushed to state 2 shows the courier card and a call intent, and its
 * button does nothing. A push for a third order makes the page show that order, whose button leads
 * to evaluation and later to billing.
 */
package com.lorberex.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lorberex.AppDriver
import com.lorberex.JiBianApplication
import com.lorberex.PushMessageHandler
import com.lorberex.R
import com.lorberex.util.PreferenceUtils
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubbackend.StubBackend

@RunWith(RobolectricTestRunner::class)
class OrdersDetailsActivityTest {
    private lateinit var d: AppDriver

    /**
     * The button is looked up on whatever activity is on top at call time.
     */
    private fun button() = d.top.findViewById<TextView>(R.id.orders_details_bt)

    /** The shop moves the order on and its push reaches the app. */
    private fun pushed(orderId: Int, state: Int) {
        // The backend changes first, so the screen reloads the new state when the push arrives.
        StubBackend.setOrderState(orderId, state)
        // The custom field and the extra orderId form the push payload that getNotification is
        // given.
        PushMessageHandler(d.app as JiBianApplication).getNotification(d.app,
            UMessage(JSONObject("""{"body":{"title":"订单","text":"状态变了","custom":"orderDetails"},"extra":{"orderId":"$orderId"}}""")))
        d.rest()
    }

    @Test
    fun detailsOfferEachStatesActionAndFollowPushes() {
        AppDriver.backend()
        d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        val uid = StubBackend.session("13800000000")!!.first
        val first = StubBackend.placeOrder(uid, mapOf(7 to 1, 8 to 2))
        // In state 1 the details button asks to cancel.
        StubBackend.setOrderState(first, 1)
        d.start(Intent(d.app, OrdersDetailsActivity::class.java).putExtra("orderId", first))
        assertTrue(d.texts().containsAll(listOf("上海青 300g", "x2", "共3件商品", "合计：¥11.90", "张三", "浙江省杭州市西湖区黄龙时代广场B座1201", "取消订单")))
        button().performClick()
        d.dialog()!!.findViewById<View>(R.id.cancel_orders_determine).performClick()
        d.rest()
        // The first confirmation cancels the order; the same button then shows the cancelled
        // state.
        assertEquals(-1, StubBackend.orderState(first))
        assertEquals("已取消", button().text.toString())
        button().performClick()
        d.dialog()!!.findViewById<View>(R.id.cancel_orders_determine).performClick()
        d.rest()
        // A second confirmation on the cancelled order marks it deleted in the backend, and no
        // unfinished details screen is left.
        assertEquals(true, StubBackend.orders(uid).single { it["orderId"].asInt == first }["deleted"].asBoolean)
        assertTrue(d.controllers.none { it.get() is OrdersDetailsActivity && !it.get().isFinishing })

        val second = StubBackend.placeOrder(uid, mapOf(7 to 1, 8 to 2))
        StubBackend.setOrderState(second, 1)
        d.start(Intent(d.app, OrdersDetailsActivity::class.java).putExtra("orderId", second))
        // State 2 shows the delivering label and the courier card.
        pushed(second, 2)
        assertEquals("正在配送", button().text.toString())
        assertEquals(View.VISIBLE, d.top.findViewById<View>(R.id.cvContantCourier).visibility)
        d.top.findViewById<View>(R.id.ivCallCourier).performClick()
        d.rest()
        // d.outside records intents sent outside the app; the call icon sends a tel: URI.
        assertEquals("tel:13000000001", d.outside.last().data.toString())
        button().performClick() // no action while delivering
        assertEquals(null, d.dialog())
        // No dialog appeared and the backend state is unchanged.
        assertEquals(2, StubBackend.orderState(second))

        // A push for another order switches the page to it.
        val third = StubBackend.placeOrder(uid, mapOf(7 to 1, 8 to 2))
        // The third order goes straight to state 3 by push, and its button then opens
        // EvaluationActivity for that order.
        pushed(third, 3)
        button().performClick()
        assertEquals(third, (d.rest().top as EvaluationActivity).intent.getIntExtra("orderId", 0))
        d.top.finish()
        // In state 4 the button reads "order again" and opens billing with the order's goods.
        pushed(third, 4)
        assertEquals("再来一单", button().text.toString())
        button().performClick()
        d.rest()
        assertTrue(d.top is BillingPageActivity)
        assertTrue(d.texts().containsAll(listOf("上海青 300g", "菠菜 300g", "¥11.90")))
    }
}
