/*
 * Exercises MainActivity's home tab against the stub backend: the located feed and
 * pull-to-refresh, what banner, ad and category taps open, and relocation after a login. It also
 * covers both location-permission prompts and the cart, reminder and wish actions on feed rows.
 * main() resets the per-process ad flag, so each launch shows the ad dialog again. feed(), row()
 * and texts() lay the feed out very tall so that far rows have holders and their visible texts can
 * be read. tap() advances the clock before each click so that taps are spaced apart.
 */
package com.lorberex.fragment

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorberex.AppDriver
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.activity.LoginActivity
import com.lorberex.activity.MainActivity
import com.lorberex.activity.WebActivity
import com.lorberex.model.Goods
import com.lorberex.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubbackend.StubBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * Returns the launched driver with any ad dialog still open; tests that do not want the dialog
     * dismiss it themselves.
     */
    private fun main(grant: Boolean = true): AppDriver {
        AppDriver.backend()
        JiBianApplication.isAlreadyShowAd = false // a fresh process
        val d = AppDriver(grant)
        PreferenceUtils.put(d.app, "firstEntry", false)
        return d.launch()
    }

    /**
     * Fails the test if the top activity is not MainActivity or its home fragment is not yet made.
     */
    private val AppDriver.home get() = (top as MainActivity).homeFragment!!

    /** Lays the whole feed out, so that every row has its holder. */
    private fun AppDriver.feed(): RecyclerView {
        val list = home.view!!.findViewById<RecyclerView>(R.id.home_list)
        // A 1080 by 40000 pixel layout lets the RecyclerView bind every feed row at once;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 40000)
        return list
    }

    /**
     * Picks the first feed item of the given viewType, and for goods rows (type 2) the one whose
     * Goods has goodsId; if no item matches, indexOfFirst gives -1, no holder is found and the !!
     * fails the test.
     */
    private fun AppDriver.row(type: Int, goodsId: Int = 0): View = feed().let { list ->
        list.findViewHolderForAdapterPosition(home.homeList!!.indexOfFirst {
            it.viewType == type && (type != 2 || (it.viewData as Goods).goodsId == goodsId)
        })!!.itemView
    }

    /**
     * Collects non-blank TextView texts depth first, in layout order, skipping every subtree that
     * is not VISIBLE.
     */
    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    private fun AppDriver.tap(v: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // taps a second apart
        v.performClick()
        rest()
    }

    /**
     * A down at y 10, moves to 300 and 600 and an up at 600 make one downward drag of 590 pixels,
     * all stamped with the same time, for the refresh layout to take as a pull.
     */
    private fun pull(v: View) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)
            .forEach { (action, y) -> v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0)) }
    }

    @Test
    fun homeFeedShowsTheLocatedOfferAndPullRefreshes() {
        val d = main()
        assertTrue(d.dialog() is com.lorberex.dialog.AdDialog)
        d.dialog()!!.dismiss()
        assertTrue(d.texts().containsAll(listOf("文三路社区服务中心", "新鲜水果", "乳品烘焙")))
        val feed = texts(d.feed())
        // sections, goods rows with prices, the last section as rows, sold-out rows
        assertTrue(feed.containsAll(listOf("新鲜水果", "蔬菜豆品", "智利车厘子 250g", "红富士苹果 500g", "¥9.90", "¥12.80", "海南香蕉 1kg", "以下商品附近暂时缺货，可设置到货提醒", "到货提醒")))
        // Exactly one banana title checks that the feed does not repeat a goods row.
        assertEquals(1, feed.count { it == "海南香蕉 1kg" })
        // The orange is expected among the sold-out rows below the notice.
        assertTrue(feed.indexOf("赣南脐橙 1kg") > feed.indexOf("以下商品附近暂时缺货，可设置到货提醒"))

        // Giving goods 3 eight units should drop it from the sold-out rows of the refreshed feed,
        // which shows that the pull fetched the feed again.
        StubBackend.setStock(3, 8)
        pull(d.home.view!!.findViewById(R.id.layout_home_refresh))
        d.rest()
        assertFalse(texts(d.feed()).contains("赣南脐橙 1kg"))
    }

    @Test
    fun bannerAdAndCategoryTapsOpenWhatTheyName() {
        val d = main()
        d.tap(d.dialog()!!.findViewById(R.id.adImg)) // "vip" ad, logged out
        assertEquals(LoginActivity::class.java, d.top.javaClass)
        // Finishing the opened screen and resting returns to MainActivity before the next tap.
        d.top.finish(); d.rest()

        val pager = d.row(1).findViewById<ViewGroup>(R.id.layout_banner).getChildAt(0) as ViewPager
        d.tap(pager.getChildAt(0)) // web banner
        assertTrue(d.top is WebActivity)
        assertTrue(d.top.intent.getStringExtra("url")!!.endsWith("/web/activity"))
        d.top.finish(); d.rest()

        val picture = d.feed().findViewHolderForAdapterPosition(d.home.homeList!!.indexOfLast { it.viewType == 7 })!!.itemView
        d.tap(picture.findViewById(R.id.item_iv_ad_img)) // 猜你喜欢's picture: no target, nothing opens
        assertTrue(d.top is MainActivity && ShadowToast.getLatestToast() == null)

        val grid = d.row(3).findViewById<ViewGroup>(R.id.home_gv_category)
        d.tap(grid.getChildAt(1)) // 蔬菜豆品
        val main = d.top as MainActivity
        // The category grid switches MainActivity to the class tab in place, hiding home rather
        // than starting an activity.
        assertTrue(!main.classFragment!!.isHidden && d.home.isHidden)
        assertTrue(d.texts().containsAll(listOf("叶菜", "上海青 300g")))
    }

    @Test
    fun showingHomeAfterALoginLocatesAgainAndTellsTheClassTabThePlace() {
        val d = main()
        d.dialog()?.dismiss()
        val main = d.top as MainActivity
        d.tap(main.findViewById<ViewGroup>(R.id.main_tab).getChildAt(1))
        System.setProperty("lorberex.location", "100.0,40.0,甘肃省,酒泉市,肃州区,西大街,钟鼓楼") // the user has moved
        // The property is cleared in finally so that a failing assertion does not leave later
        // tests located at the moved place.
        try {
            d.login()
            d.tap(main.findViewById<ViewGroup>(R.id.main_tab).getChildAt(0))
            // The last field of the location property is expected as the place name on both tabs.
            val place = "钟鼓楼"
            assertEquals(place, d.home.view!!.findViewById<TextView>(R.id.tv_home_poi).text.toString())
            assertEquals(place, main.classFragment!!.view!!.findViewById<TextView>(R.id.tv_class_poi).text.toString())
        } finally {
            System.clearProperty("lorberex.location")
        }
    }

    @Test
    fun deniedLocationShowsItsPromptWhoseButtonOpensSettings() {
        AppDriver.backend()
        val d = AppDriver(false)
        // Location is the one permission left out, so the launch ends on the denied-location
        // prompt.
        shadowOf(d.app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch()
        assertTrue(d.texts().containsAll(listOf("定位失败", "请到系统设置页开启定位权限，没有定位权限，无法获取到附近的商品哦！", "去开启")))
        d.tap(d.dialog()!!.findViewById(R.id.cancel_orders_determine))
        // outside is expected to record the intents that leave the app; the last must open the
        // application-details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, d.outside.last().action)
        assertTrue(d.dialog() == null)
    }

    @Test
    fun locationRefusedOnceIsAskedAgainOnConfirmAndWhenAllowedShowsTheLocatedAddress() {
        AppDriver.backend()
        val d = AppDriver()
        d.answers.addAll(listOf(true, null, false)) // allows the basics, backs out of the splash's location request, refuses the home's
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch()
        assertTrue(d.texts().containsAll(listOf("定位失败", "点击确定后申请定位权限！", "确定")))
        // With the queued answers used up, the request made on confirm is expected to be allowed,
        // and the located address then shows.
        d.tap(d.dialog()!!.findViewById(R.id.cancel_orders_determine))
        assertTrue(d.texts().contains("文三路社区服务中心"))
    }

    @Test
    fun goodsRowsChangeTheCartAndBadgeSetRemindersAndSendWishes() {
        val d = main()
        d.dialog()?.dismiss()
        d.login()
        // session gives a pair whose first part is the user id that the cart and reminder lookups
        // take.
        val uid = StubBackend.session("13800000000")!!.first
        // Add to cart puts in one, and the plus button a second, so the stored cart holds goods 2
        // twice.
        d.tap(d.row(2, 2).findViewById(R.id.item_bt_goods_add_cart))
        d.tap(d.row(2, 2).findViewById(R.id.item_ib_goods_add))
        assertEquals(mapOf(2 to 2), StubBackend.cart(uid))
        assertTrue(texts((d.top as MainActivity).shoppingCartTab!!).contains("2")) // the cart tab's badge
        d.tap(d.row(2, 2).findViewById(R.id.item_ib_goods_reduce))
        assertEquals(mapOf(2 to 1), StubBackend.cart(uid))
        assertEquals("1", d.row(2, 2).findViewById<TextView>(R.id.item_tv_goods_quantity).text)

        d.tap(d.row(2, 3).findViewById(R.id.item_bt_goods_addRemind)) // sold out
        assertEquals(setOf(3), StubBackend.reminders(uid))
        val remind = StubBackend.feedback().last()
        // The reminder is also stored as a feedback record carrying the located coordinates.
        assertEquals(120.15, remind["longitude"].asDouble, 1e-6)
        assertEquals(30.28, remind["latitude"].asDouble, 1e-6)
        assertEquals(View.VISIBLE, d.row(2, 3).findViewById<View>(R.id.item_bt_goods_cancleRemind).visibility)
        d.tap(d.row(2, 3).findViewById(R.id.item_bt_goods_cancleRemind))
        assertEquals(emptySet<Int>(), StubBackend.reminders(uid))

        // Tapping the wish row opens a dialog; an empty commit only shows a toast and leaves it
        // open, so the later commit uses the same dialog.
        d.tap(d.row(6)) // "want goods"
        val wish = d.dialog()!!
        d.tap(wish.findViewById(R.id.want_goods_commit))
        assertEquals("您还没告诉我，想要什么商品呢！", ShadowToast.getTextOfLatestToast())
        wish.findViewById<TextView>(R.id.want_goods_et).text = "榴莲"
        d.tap(wish.findViewById(R.id.want_goods_commit))
        assertEquals("榴莲", StubBackend.feedback().last()["goodsName"].asString)
        // feedbackType 1 marks the record as a goods wish, and the dialog closes after a
        // successful send.
        assertEquals(1, StubBackend.feedback().last()["feedbackType"].asInt)
        assertFalse(wish.isShowing)
    }
}
