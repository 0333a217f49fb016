/*
 * Drives the cart tab for a signed-in user whose cart is written straight into the stub backend.
 * It covers selection, select-all and totals, quantity changes, deletion through the row's delete
 * option and the empty-checkout toast. It also checks that a row shifting up after a delete still
 * works and that member prices show in the cart and on the billing page. openCart() builds the
 * shared d, uid and cart, so every test calls it first.
 */
package com.lorberex.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.View.MeasureSpec
import android.widget.CheckBox
import android.widget.TextView
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.activity.BillingPageActivity
import com.lorberex.activity.MainActivity
import com.lorberex.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubbackend.StubBackend

@RunWith(RobolectricTestRunner::class)
class ShoppingCartFragmentTest {
    private lateinit var d: AppDriver
    private var uid = 0
    private lateinit var cart: View

    /** Logged in with 2 apples and 1 banana in the cart and 1 orange that sold out since; on the cart tab. */
    private fun openCart(vipExpiry: String? = null) {
        AppDriver.backend()
        d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        // Storing vipExpiryTime before the tab is shown makes the cart price its rows for a
        // member.
        vipExpiry?.let { PreferenceUtils.put(d.app, "vipExpiryTime", it) }
        uid = StubBackend.session("13800000000")!!.first
        // The orange gets stock so it can go into the cart, then drops to 0 so it shows as a
        // lapsed row.
        StubBackend.setStock(3, 5)
        listOf(1 to 2, 2 to 1, 3 to 1).forEach { (g, n) -> StubBackend.setCart(uid, g, n) }
        StubBackend.setStock(3, 0)
        (d.top as MainActivity).switchTab(3)
        d.rest()
        cart = (d.top as MainActivity).shoppingCartFragment!!.view!!
    }

    /** The cart's rows, all laid out. */
    private fun rows(): List<View> {
        val rv = cart.findViewById<RecyclerView>(R.id.shopping_cart_rv_list)
        // Measuring at the current width and 5000 pixels tall makes the RecyclerView bind every
        // row, so no holder lookup returns null.
        rv.measure(MeasureSpec.makeMeasureSpec(rv.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY))
        rv.layout(rv.left, rv.top, rv.right, rv.top + 5000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun total() = cart.text(R.id.shopping_cart_tv_total_amount)
    /**
     * The view is pressed only while it is clicked, as in a real tap.
     */
    private fun tap(v: View) { v.isPressed = true; v.performClick(); v.isPressed = false; d.rest() }

    @Test
    fun cartSelectsChangesQuantityDeletesAndRefusesEmptyCheckout() {
        openCart()
        val r = rows()
        assertEquals(listOf("红富士苹果 500g", "海南香蕉 1kg"), r.take(2).map { it.text(R.id.item_tv_goods_title) })
        assertEquals("2", r[0].text(R.id.item_tv_goods_quantity))
        // Row 2 is the lapsed-goods header, so the orange's row is index 3 and its checkbox is
        // disabled.
        assertTrue(r[2].text(R.id.failedGoods).startsWith("已失效商品"))
        assertEquals("赣南脐橙 1kg", r[3].text(R.id.item_tv_goods_title))
        assertFalse(r[3].findViewById<View>(R.id.item_cb_cart_goods).isEnabled)
        assertEquals("¥34.40", total()) // 2 × 12.80 + 8.80 at market prices

        tap(r[1].findViewById(R.id.item_cb_cart_goods))
        // Unticking the banana leaves 2 × 12.80 = 25.60, and the select-all box clears.
        assertEquals("¥25.60", total())
        assertFalse(cart.findViewById<CheckBox>(R.id.shopping_cart_cb_select_all).isChecked)
        assertFalse(2 in StubBackend.checkedCartGoods(uid))
        val all = cart.findViewById<CheckBox>(R.id.shopping_cart_cb_select_all)
        // Select-all also ticks both valid goods in the backend; a second tap clears them and
        // drops the total to ¥0.
        tap(all)
        assertEquals("¥34.40", total())
        assertTrue(StubBackend.checkedCartGoods(uid).containsAll(listOf(1, 2)))
        tap(all)
        assertEquals("¥0", total())
        assertTrue(StubBackend.checkedCartGoods(uid).intersect(listOf(1, 2)).isEmpty())
        tap(cart.findViewById(R.id.shopping_cart_bt_settlement))
        assertEquals("还没有选中商品哦！", ShadowToast.getTextOfLatestToast())
        assertTrue(d.top is MainActivity)

        tap(rows()[0].findViewById(R.id.item_ib_goods_add))
        // The plus on the apple row raises goods 1 from 2 to 3 in the stored cart.
        assertEquals(3, StubBackend.cart(uid)[1])
        assertEquals("3", rows()[0].text(R.id.item_tv_goods_quantity))
        tap(rows()[1].findViewById(R.id.item_ib_goods_reduce))
        // Reducing the banana from 1 removes it from the cart map rather than keeping a zero.
        assertEquals(null, StubBackend.cart(uid)[2])
        // The delete option is found by its text within the apple row; single() fails unless there
        // is exactly one.
        val menu = ArrayList<View>().also { rows()[0].findViewsWithText(it, "删除", View.FIND_VIEWS_WITH_TEXT) }
        tap(menu.single())
        assertEquals(mapOf(3 to 1), StubBackend.cart(uid))
        assertEquals("赣南脐橙 1kg", rows().last().text(R.id.item_tv_goods_title))
        // Only the lapsed header and the orange remain.
        assertEquals(2, rows().size)
    }

    @Test
    fun theLastRowStillWorksAfterTheRowAboveItIsRemoved() {
        openCart()
        StubBackend.setStock(3, 5) // the orange is back: three valid rows
        (d.top as MainActivity).switchTab(0)
        (d.top as MainActivity).switchTab(3)
        d.rest()
        val menu = ArrayList<View>().also { rows()[1].findViewsWithText(it, "删除", View.FIND_VIEWS_WITH_TEXT) }
        tap(menu.single()) // the banana goes, the orange moves up
        // The plus must act on the orange, now at index 1, and not on the removed banana, so goods
        // 3 goes from 1 to 2.
        tap(rows()[1].findViewById(R.id.item_ib_goods_add))
        assertEquals(mapOf(1 to 2, 3 to 2), StubBackend.cart(uid))
        assertEquals("2", rows()[1].text(R.id.item_tv_goods_quantity))
    }

    @Test
    fun memberSeesMemberPricesInCartAndBilling() {
        openCart(vipExpiry = "2099-01-01 00:00:00")
        assertEquals("¥26.70", total()) // 2 × 9.90 + 6.90
        tap(cart.findViewById(R.id.shopping_cart_bt_settlement))
        val billing = d.top as BillingPageActivity
        assertEquals("¥26.70", billing.findViewById<TextView>(R.id.billing_page_tv_subtotal).text.toString())
        // The billing page is expected to show the apples' member line as ￥19.8, which is 2 ×
        // 9.90.
        assertTrue(d.texts().contains("￥19.8"))
    }
}
