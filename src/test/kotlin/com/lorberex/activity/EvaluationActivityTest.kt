/*
 * Takes an order set to state 3 in StubBackend, opens its details and, from its button, the
 * evaluation screen, and submits an evaluation. The text field must cut input at 200 characters,
 * with a counter in the form length/200 that follows each change. Submitting must show a success
 * toast and finish the screen with result code 19. It must also move the stored order to state 4
 * and store the text, the chosen level and both ratings.
 */
package com.lorberex.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubbackend.StubBackend

@RunWith(RobolectricTestRunner::class)
class EvaluationActivityTest {

    @Test
    fun evaluationIsStoredCompletesTheOrderAndItsCounterStopsAtTheLimit() {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        val uid = StubBackend.session("13800000000")!!.first
        val id = StubBackend.placeOrder(uid, mapOf(7 to 1))
        StubBackend.setOrderState(id, 3)
        d.start(Intent(d.app, OrdersDetailsActivity::class.java).putExtra("orderId", id))
        d.top.findViewById<View>(R.id.orders_details_bt).performClick()
        val a = d.rest().top as EvaluationActivity
        val text = a.findViewById<EditText>(R.id.evaluation_ed)
        val counter = a.findViewById<TextView>(R.id.evaluation_tv_length)
        text.setText("好".repeat(250))
        // Setting 250 characters keeps only 200, so the field itself enforces the limit, not just
        // the counter.
        assertEquals(200, text.text.length)
        assertEquals("200/200", counter.text.toString())
        text.setText("送得很快，菜也新鲜")
        assertEquals("9/200", counter.text.toString())
        // This choice is expected in the stored JSON as evaluationScore 0.
        a.findViewById<View>(R.id.evaluation_ll_moderate).performClick()
        a.findViewById<RatingBar>(R.id.evaluation_rb_delivery_speed).rating = 4f
        a.findViewById<RatingBar>(R.id.evaluation_rb_service_attitude).rating = 5f
        a.findViewById<View>(R.id.evaluation_bt_commit).performClick()
        d.rest()
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast())
        assertEquals(19, shadowOf(a).resultCode)
        assertTrue(a.isFinishing)
        val order = StubBackend.orders(uid).single()
        assertEquals(4, order["orderState"].asInt)
        // Compared as the JSON string, so the field order and the integer ratings taken from 4f
        // and 5f must match exactly.
        assertEquals("""{"evaluationScore":0,"content":"送得很快，菜也新鲜","deliverySpeed":4,"serviceAttitude":5}""", order["evaluation"].toString())
    }
}
