/*
 * Checks the main shell: the three-page guide on first entry, the five tabs with a double back
 * press to exit, and the cart badge. The first test leaves firstEntry unset so the guide shows,
 * and its last page's button must store firstEntry as false. The others set it to false before
 * launch to go straight to MainActivity. The badge test adds to the cart through ApiClient and
 * reloads the home fragment, which must update the cart tab.
 */
package com.lorberex.activity

import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.fragment.ClassFragment
import com.lorberex.fragment.HomeFragment
import com.lorberex.fragment.MyFragment
import com.lorberex.fragment.ShoppingCartFragment
import com.lorberex.fragment.VipFragment
import com.lorberex.model.Body
import com.lorberex.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun guidePagesAndLastOneEntersMain() {
        AppDriver.backend()
        val driver = AppDriver().launch()
        val pager = driver.top.findViewById<ViewPager>(R.id.guide_vp)
        assertEquals(3, pager.adapter!!.count)
        // The first guide_btn_enter in the view tree is hidden; the one tapped is taken from the
        // third page's own fragment below.
        assertEquals(View.GONE, driver.top.findViewById<View>(R.id.guide_btn_enter).visibility)
        pager.currentItem = 2
        driver.rest()
        // Each guide page holds its own button, so it is fetched from page 2's fragment view.
        val enter = (pager.adapter as GuidePagerAdapter).getItem(2).view!!.findViewById<View>(R.id.guide_btn_enter)
        enter.performClick()
        driver.rest()
        assertTrue(driver.top is MainActivity)
        assertEquals(false, PreferenceUtils.get(driver.app, "firstEntry", true))
    }

    @Test
    fun fiveTabsSwitchFragmentsAndBackTwiceExits() {
        AppDriver.backend()
        val driver = AppDriver()
        PreferenceUtils.put(driver.app, "firstEntry", false)
        driver.launch()
        val main = driver.top as MainActivity
        val kinds = listOf(HomeFragment::class.java, ClassFragment::class.java, VipFragment::class.java,
                ShoppingCartFragment::class.java, MyFragment::class.java)
        // Going from the last tab down to the first makes every step a real switch, including the
        // return to the home tab.
        for (i in 4 downTo 0) {
            main.switchTab(i)
            driver.rest()
            assertTrue(kinds[i].isInstance(main.currentFragment))
            assertTrue(main.currentFragment!!.isVisible)
        }
        // The first back press only shows a toast; the second one finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(main.isFinishing)
        assertEquals("陛下三思啊，再按一次就退出咯", ShadowToast.getTextOfLatestToast())
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }

    @Test
    fun cartBadgeShowsTheCartCount() {
        AppDriver.backend()
        val driver = AppDriver()
        PreferenceUtils.put(driver.app, "firstEntry", false)
        driver.launch()
        driver.login()
        // Request 5002 with cartNum 3 for goods 1, so the badge is expected to read 3.
        ApiClient.request(Body(driver.app, 5002, "{'goodsId':1,'cartNum':3}")).execute()
        // Picks the MainActivity among all controllers rather than d.top, in case another screen
        // is on top after login.
        val main = driver.controllers.map { it.get() }.filterIsInstance<MainActivity>().first()
        main.homeFragment!!.requestHomeApi()
        driver.rest()
        val tab = main.shoppingCartTab as android.view.ViewGroup
        // Only visible TextViews of the tab count, so a hidden badge holding old text cannot pass.
        val shown = (0 until tab.childCount).map { tab.getChildAt(it) }
                .filter { it is TextView && it.visibility == View.VISIBLE }.map { (it as TextView).text.toString() }
        assertTrue(shown.toString(), shown.contains("3"))
    }
}
