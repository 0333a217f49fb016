/*
 * Drives DetailsActivity from home feed rows: showing a goods, adding it and a recommended goods
 * to the cart, and toggling an arrival reminder on a sold-out goods. main() brings up a logged-in
 * main screen, and whole() lays a list out so every row has a holder. details() opens a goods'
 * page from the feed, and tap() clicks after an idle pause. The second test expires the token so
 * the reminder request is refused, and the button must keep its label while the login screen
 * opens.
 */
package com.lorberex.activity

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.model.Goods
import com.lorberex.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DetailsActivityTest {

    private fun main(): AppDriver {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch()
        // A dialog shown on launch is dismissed before logging in so it does not cover the feed;
        // the safe call skips this when none is shown.
        d.dialog()?.dismiss()
        return d.login()
    }

    /** Lays a list out whole, so that every row has its holder. */
    private fun RecyclerView.whole(): RecyclerView {
        // A 40000-pixel height leaves no row off screen, so every adapter position has a view
        // holder.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 40000)
        return this
    }

    /** Opens the details of a goods row of the home feed, as a tap on the row does. */
    private fun AppDriver.details(goodsId: Int): DetailsActivity {
        val home = (top as MainActivity).homeFragment!!
        val list = home.view!!.findViewById<RecyclerView>(R.id.home_list).whole()
        // viewType 2 rows hold a Goods; the row is found by goodsId, and the !! fails the test if
        // that goods has no row or holder.
        list.findViewHolderForAdapterPosition(home.homeList!!.indexOfFirst { it.viewType == 2 && (it.viewData as Goods).goodsId == goodsId })!!.itemView.performClick()
        rest()
        return top as DetailsActivity
    }

    private fun AppDriver.tap(v: View) {
        // Two idle seconds before each click, so a tap right after an earlier one is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        v.performClick()
        rest()
    }

    @Test
    fun detailsShowTheGoodsAndAddToTheCartAndSetArrivalReminders() {
        val d = main()
        val uid = StubBackend.session("13800000000")!!.first
        val main = d.top as MainActivity
        val page = d.details(2)
        assertTrue(d.texts().containsAll(listOf("海南香蕉 1kg", "软糯香甜", "¥6.90", "¥8.80", "加入购物车")))
        val rows = page.findViewById<RecyclerView>(R.id.details_rv_list).whole()
        // texts() collects only visible views, so each of these strings must be on a shown row of
        // the detail list.
        assertTrue(texts(rows).containsAll(listOf("规格：1kg/份", "保质期：5天", "储存方式：常温，湿度≤85%", "为你推荐", "红富士苹果 500g")))

        d.tap(page.findViewById(R.id.details_bt_add_cart))
        assertEquals(mapOf(2 to 1), StubBackend.cart(uid))
        assertEquals("1", (page.badge as TextView).text)
        // The last row of the detail list holds the nested recommendation list; whole() is applied
        // again before its holder is read.
        val recom = rows.whole().findViewHolderForAdapterPosition(rows.adapter!!.itemCount - 1)!!.itemView.findViewById<RecyclerView>(R.id.item_details_rv_recommend_list)
        d.tap(recom.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.item_ib_recom_goods_add)) // 红富士苹果
        assertEquals(mapOf(2 to 1, 1 to 1), StubBackend.cart(uid))
        assertEquals("2", (page.badge as TextView).text)
        // The details page was started for a result from main; the started intent is taken before
        // finishing so its result can be handed back.
        val opened = shadowOf(main).nextStartedActivityForResult
        page.finish(); d.rest()
        // Result code 8 handed back to main must make it refresh the cart tab's badge to the new
        // count.
        shadowOf(main).receiveResult(opened.intent, 8, null); d.rest()
        assertTrue(texts(main.shoppingCartTab!!).contains("2")) // the cart tab's badge

        // Goods 3 is out of stock in StubBackend, so its add button works as a reminder toggle,
        // and each tap flips both the stored reminders and the label.
        val soldOut = d.details(3)
        val button = soldOut.findViewById<Button>(R.id.details_bt_add_cart)
        assertEquals("到货提醒", button.text)
        d.tap(button)
        assertEquals(setOf(3), StubBackend.reminders(uid))
        assertEquals("取消提醒", button.text)
        d.tap(button)
        assertEquals(emptySet<Int>(), StubBackend.reminders(uid))
        assertEquals("到货提醒", button.text)
    }

    @Test
    fun aReminderTheServerRefusesLeavesTheButtonAsItWas() {
        val d = main()
        val page = d.details(3)
        // With an expired token the reminder request is refused: nothing is stored, the button
        // keeps its first label, and LoginActivity comes to the top.
        PreferenceUtils.put(d.app, "token", "expired")
        d.tap(page.findViewById(R.id.details_bt_add_cart))
        assertEquals(emptySet<Int>(), StubBackend.reminders(StubBackend.session("13800000000")!!.first))
        assertEquals("到货提醒", page.findViewById<Button>(R.id.details_bt_add_cart).text)
        assertTrue(d.top is LoginActivity)
    }

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        // A hidden view is skipped together with all its children.
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }
}
