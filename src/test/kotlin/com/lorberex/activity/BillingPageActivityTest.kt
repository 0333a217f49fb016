/*
 * Walks the billing page from the shopping cart to an order created on StubBackend. Two goods are
 * put in the cart, and the settlement button opens BillingPageActivity. The test then supplies
 * each input the page demands in turn: an address chosen on MyAddressActivity and handed back
 * through receiveResult, a slot from the scheduled-time dialog, and a remark. After submit it
 * checks the stored order's fields, the emptied cart and the payment dialog, whose apply button
 * leaves the order unpaid and opens its details.
 */
package com.lorberex.activity

import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.adapter.TimeListAdapter
import com.lorberex.util.DateUtils
import com.lorberex.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import q.rorbin.verticaltablayout.VerticalTabLayout
import stubbackend.StubBackend
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BillingPageActivityTest {

    @Test
    fun billingShowsGoodsTakesAddressTimeAndRemarkAndCreatesTheOrder() {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        // session returns a pair whose first element is the id passed to the StubBackend cart and
        // order calls below.
        val uid = StubBackend.session("13800000000")!!.first
        StubBackend.setCart(uid, 1, 2)
        StubBackend.setCart(uid, 2, 1)
        (d.top as MainActivity).switchTab(3)
        d.rest()
        (d.top as MainActivity).shoppingCartFragment!!.view!!.findViewById<View>(R.id.shopping_cart_bt_settlement).performClick()
        val billing = d.rest().top as BillingPageActivity
        // Line totals are quantity times price: goods 1 at quantity 2 shows ￥25.6 and goods 2 at
        // quantity 1 shows ￥8.8, and 25.60 + 8.80 gives the ¥34.40 total.
        assertTrue(d.texts().containsAll(listOf("红富士苹果 500g", "￥25.6", "海南香蕉 1kg", "￥8.8", "¥34.40")))
        // No saved address lies at the located place: the page asks for one and refuses to submit.
        assertEquals(View.GONE, billing.findViewById<View>(R.id.billing_page_ll_address_info).visibility)
        billing.findViewById<View>(R.id.billing_page_bt_pay).performClick()
        assertEquals("还没有选择地址哦！", ShadowToast.getTextOfLatestToast())

        billing.findViewById<View>(R.id.billing_page_ll_select_address).performClick()
        val addresses = d.rest().top as MyAddressActivity
        // Position 1 is the second saved address; its click sets the picker's result, which the
        // next line hands back to the billing page by hand through receiveResult.
        addresses.findViewById<RecyclerView>(R.id.my_address_rv_list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(billing).receiveResult(shadowOf(billing).nextStartedActivityForResult.intent, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)
        d.rest()
        assertEquals("浙江省杭州市拱墅区武林广场3号楼502", billing.findViewById<TextView>(R.id.billing_page_tv_address).text.toString())

        billing.findViewById<View>(R.id.billing_page_ll_scheduled_time).performClick()
        d.rest()
        // The dialog is found by its fragment tag; the day tabs and slot lists below live in its
        // window, not among the activity's views.
        val dialog = (billing.supportFragmentManager.findFragmentByTag("selectScheduledCompleteTimeDialog") as DialogFragment).dialog
        val tabs = dialog.findViewById<VerticalTabLayout>(R.id.vtlDay)
        val tomorrow = DateUtils.nextnDate(1)
        // Slot rules: today's slots before now + 30 minutes are disabled; each day's tab names its weekday.
        val today = (dialog.findViewById<RecyclerView>(R.id.rvTime).adapter as TimeListAdapter).timeList
        val earliest = Date().time + 30 * 60_000
        // Slots within a minute of the cut-off are skipped, since the test's clock and the page's
        // clock differ by the time between them. For example, a slot 20 minutes from now must be
        // disabled and one 40 minutes from now enabled.
        today.filter { Math.abs(it.date.time - earliest) > 60_000 }.forEach { assertEquals(it.date.time > earliest, it.enabled) }
        assertEquals(DateUtils.formatDate(tomorrow, "MM-dd") + "\n" + DateUtils.getWeekDayName(tomorrow), tabs.getTabAt(1).titleView.text.toString())
        tabs.getTabAt(1).performClick()
        d.rest()
        // Each day may keep its own view labelled 00:30, so single over the shown ones picks the
        // selected day's slot and fails if none or several are visible.
        val slots = dialog.findViewById<View>(R.id.flTime).let { f -> ArrayList<View>().also { f.findViewsWithText(it, "00:30", View.FIND_VIEWS_WITH_TEXT) } }
        slots.single { it.isShown }.performClick()
        d.rest()
        val time = DateUtils.formatDate(tomorrow, "yyyy-MM-dd") + " 00:30"
        assertEquals(time, billing.findViewById<TextView>(R.id.billing_page_tv_scheduled_time).text.toString())

        billing.findViewById<EditText>(R.id.etBillPageRemake).setText("放门口")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a second tap is taken only after a pause
        billing.findViewById<View>(R.id.billing_page_bt_pay).performClick()
        d.rest()
        assertTrue(d.texts().containsAll(listOf("选择支付方式", "支付宝支付", "微信支付")))
        val order = StubBackend.orders(uid).single()
        // The stored end time is the chosen slot with seconds appended. totalPrice is compared
        // through toPlainString, so 34.40 must keep its trailing zero.
        assertEquals(listOf(0, 2, "放门口", "$time:00", "34.40"), listOf(order["orderState"].asInt, order["userAddInfo"].asJsonObject["addId"].asInt,
            order["remark"].asString, order["scheduledCompleteEndTime"].asString, order["totalPrice"].asBigDecimal.toPlainString()))
        // Creating the order empties this user's cart in StubBackend.
        assertEquals(emptyMap<Int, Int>(), StubBackend.cart(uid))
        // Alipay answers unpaid: the order stays unpaid and its details open.
        d.dialog()!!.findViewById<View>(R.id.select_payment_bt_apply).performClick()
        assertEquals(order["orderId"].asInt, (d.rest().top as OrdersDetailsActivity).orderId)
        assertEquals(0, StubBackend.orderState(order["orderId"].asInt))
    }
}
