/*
 * Runs the orders screen end to end under Robolectric against StubBackend. The test logs in,
 * places twelve orders and gives five of them distinct states, then opens MyOrdersActivity while
 * replies are held to catch the loading view. The helpers work together: list switches the pager
 * tab and returns that fragment's RecyclerView, show forces a layout so a row's view holder
 * exists, and label joins a row's visible status and button texts. pull feeds one synthetic drag
 * to the SmartRefreshLayout. The test then checks the tab badges, paging, refresh and the screen
 * each row action opens.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.fragment.OrdersListFragment
import com.lorberex.model.CreateOrdersGoods
import com.lorberex.util.PreferenceUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend

@RunWith(RobolectricTestRunner::class)
class MyOrdersActivityTest {
    /**
     * Assigned inside the test, before any helper runs, because list and pull call rest on it.
     */
    private lateinit var d: AppDriver

    private fun list(a: MyOrdersActivity, tab: Int): RecyclerView {
        // Setting currentItem and then resting lets the tab's fragment be created and laid out;
        // view!! fails if that fragment has no view yet.
        a.findViewById<ViewPager>(R.id.my_orders_vp).currentItem = tab
        d.rest()
        return (a.fragmentList[tab] as OrdersListFragment).view!!.findViewById(R.id.orders_list_rv)
    }

    /** Scrolls the list to the row at position and returns it. */
    private fun show(rv: RecyclerView, position: Int): View {
        rv.scrollToPosition(position)
        // Measuring with EXACTLY at the current size and laying out makes the RecyclerView bind
        // the scrolled-to row at once; without it findViewHolderForAdapterPosition returns null
        // and the !! throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.height, View.MeasureSpec.EXACTLY))
        rv.layout(rv.left, rv.top, rv.right, rv.bottom)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Only views that are VISIBLE count, joined by "/": a row showing its status and one button
     * gives "status/button", and a hidden detail button adds nothing.
     */
    private fun View.label() = listOf(R.id.item_orders_tv_status, R.id.item_orders_bt, R.id.item_orders_detail_bt)
        .map { findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.joinToString("/") { it.text }

    /** A finger drags the list down (pull to refresh) or up (load more) by 600 px. */
    private fun pull(refresh: SmartRefreshLayout, down: Boolean) {
        // Every event shares one downTime, so the layout sees them as one gesture.
        val t = SystemClock.uptimeMillis()
        val y = if (down) 100f else 700f
        val to = if (down) 700f else 100f
        // Down drags from y=100 through 400 to 700 and lifts at 700; up runs 700, 400, 100. x
        // stays at 50.
        listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to (y + to) / 2, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)
            .forEach { (action, at) -> refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, at, 0)) }
        // Resting lets the refresh or load-more request and its reply finish before the caller
        // reads the list.
        d.rest()
    }

    @Test
    fun ordersTabsShowStatesWithBadgesPagesAndRowActions() {
        AppDriver.backend()
        d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        val uid = StubBackend.session("13800000000")!!.first
        // Every order holds goods 7 once and goods 8 twice, which later gives the "3 items" and
        // billing checks.
        val ids = (1..12).map { StubBackend.placeOrder(uid, mapOf(7 to 1, 8 to 2)) }
        // ids[0] to ids[4] get states 1, 2, 3, 4 and -1; ids[5] to ids[11] keep the state
        // placeOrder gives them.
        listOf(1, 2, 3, 4, -1).forEachIndexed { i, state -> StubBackend.setOrderState(ids[i], state) }
        val a = StubBackend.holdReplies { // a slow network: the loader shows until the first page comes
            val a = d.start(Intent(d.app, MyOrdersActivity::class.java)).top as MyOrdersActivity
            assertEquals(View.VISIBLE, a.fragmentList[0].view!!.findViewById<View>(R.id.orders_list_ll_loading).visibility)
            a
        }
        // The block has returned, so resting now lets the held first page arrive and the badges
        // fill.
        d.rest()
        // The seven untouched orders give the first badge; states 1, 2 and 3 give one order each
        // to the other three.
        assertEquals(listOf("7", "1", "1", "1"), listOf(a.prePaymentTabView, a.preGrabTabView, a.preCourierTabView, a.preEvaluateTabView).map { (it as TextView).text.toString() })

        val all = list(a, 0)
        // The first page holds ten of the twelve orders.
        assertEquals(10, all.adapter!!.itemCount)
        val refresh = (a.fragmentList[0] as OrdersListFragment).view!!.findViewById<SmartRefreshLayout>(R.id.orders_list_refresh)
        show(all, 9)
        // Showing row 9 reaches the list's end, so the upward drag loads the remaining two rows.
        pull(refresh, down = false)
        val labels = (0 until all.adapter!!.itemCount).map { show(all, it).label() }
        assertEquals(12, labels.size)
        // Rows run newest first, so drop(6) leaves ids[5] down to ids[0]: the untouched state,
        // then -1, 4, 3, 2 and 1.
        assertEquals(listOf("待支付/立即支付", "已取消/查看详情", "已完成/再来一单", "待评价/去评价", "配送中/查看详情", "待接单/取消订单"), labels.drop(6))
        // One plus two units of the two goods gives the count of three items.
        assertEquals("共3件商品", show(all, 0).findViewById<TextView>(R.id.item_orders_tv_total_amount).text.toString())
        assertEquals("¥11.90", show(all, 0).findViewById<TextView>(R.id.item_orders_tv_total_money).text.toString())
        show(all, 0)
        // The drag is held without a reply while the list is scrolled, and after rest the list is
        // back to its first page of ten.
        StubBackend.holdReplies { pull(refresh, down = true); all.scrollBy(0, 600) } // the emptied list scrolls while the reply is slow
        d.rest()
        assertEquals(10, all.adapter!!.itemCount)

        show(all, 0).performClick()
        // Row 0 is the newest order, ids[11].
        assertEquals(ids[11], (d.rest().top as OrdersDetailsActivity).orderId)
        d.top.finish()
        d.rest()

        // Cancel on a row loaded by "load more": asks, cancels, and the list reloads from its first page.
        show(all, 9)
        pull(refresh, down = false)
        // Row 11 is ids[0], the state-1 order, whose row button asks to cancel.
        show(all, 11).findViewById<View>(R.id.item_orders_bt).performClick()
        d.rest().dialog()!!.findViewById<View>(R.id.cancel_orders_determine).performClick()
        d.rest()
        // Confirming moves ids[0] to state -1, and the list drops back to ten rows.
        assertEquals(-1, StubBackend.orderState(ids[0]))
        assertEquals(10, all.adapter!!.itemCount)

        val evaluate = list(a, 4)
        // Tab 4 holds only ids[2], the state-3 order.
        assertEquals(listOf(1, "待评价/去评价"), listOf(evaluate.adapter!!.itemCount, show(evaluate, 0).label()))
        show(evaluate, 0).findViewById<View>(R.id.item_orders_bt).performClick()
        assertEquals(ids[2], (d.rest().top as EvaluationActivity).intent.getIntExtra("orderId", 0))
        d.top.finish()
        d.rest()
        // The first row on tab 5 has a button that opens billing with the goods the order was
        // placed with.
        show(list(a, 5), 0).findViewById<View>(R.id.item_orders_bt).performClick()
        val billing = d.rest().top as BillingPageActivity
        // The serializable extra is cast to a generic List, which the compiler cannot check.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(7 to 1, 8 to 2), (billing.intent.getSerializableExtra("goodsList") as List<CreateOrdersGoods>).map { it.goodsId to it.goodsQuantity })
        assertEquals(true, d.texts().containsAll(listOf("上海青 300g", "菠菜 300g")))
    }
}
