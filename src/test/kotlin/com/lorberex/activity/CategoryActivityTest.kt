/*
 * Opens a category page from its section title in the home feed and checks its content, its
 * add-to-cart button, and how its row of small-category tabs tracks the list. Selecting a tab must
 * scroll the list so that the first row of that small category (viewType 7) is at the top. A
 * manual scroll must select the matching tab. After the page gets result code 8 back from a goods'
 * details, the list reloads, and tabs must then use the new list's row positions rather than the
 * old ones.
 */
package com.lorberex.activity

import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.model.Category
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
class CategoryActivityTest {

    @Test
    fun categoryPageShowsSmallCategoriesAndGoodsAndItsTabsFollowTheList() {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        // A dialog the main screen may show after login is dismissed so it does not sit over the
        // feed; the safe call skips this when there is none.
        d.dialog()?.dismiss()
        // the home feed's section title of a category opens its page
        val home = (d.top as MainActivity).homeFragment!!
        val feed = home.view!!.findViewById<RecyclerView>(R.id.home_list)
        // Measured and laid out 40000 pixels tall so every feed row gets a view holder; otherwise
        // findViewHolderForAdapterPosition returns null for rows off screen.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        feed.layout(0, 0, 1080, 40000)
        // viewType 36 rows carry a Category as viewData; the title row is matched by category
        // name, not by a fixed position.
        val title = home.homeList!!.indexOfFirst { it.viewType == 36 && (it.viewData as Category).catName == "蔬菜豆品" }
        feed.findViewHolderForAdapterPosition(title)!!.itemView.performClick()
        d.rest()
        val page = d.top as CategoryActivity
        assertTrue(d.texts().containsAll(listOf("蔬菜豆品", "叶菜", "根茎菜", "豆制品", "上海青 300g", "¥2.80", "加入购物车")))

        val list = page.findViewById<RecyclerView>(R.id.category_list)
        // row is the position of goods 7's viewType 2 row; it is reused below to open the goods'
        // details before the list reloads.
        val row = page.homeList!!.indexOfFirst { it.viewType == 2 && (it.viewData as Goods).goodsId == 7 }
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.item_bt_goods_add_cart).performClick()
        d.rest()
        assertEquals(mapOf(7 to 1), StubBackend.cart(StubBackend.session("13800000000")!!.first))
        assertEquals("1", (page.cartTabView as TextView).text)

        // each small category starts with its picture row; its tab and that row go together
        val starts = page.homeList!!.withIndex().filter { it.value.viewType == 7 }.map { it.index }
        val tabs = page.findViewById<TabLayout>(R.id.category_ct_small_category)
        val shown = { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() }
        // Idles the looper three seconds so delayed scrolls and tab updates run before positions
        // or selection are read.
        val settle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); d.rest() }
        tabs.getTabAt(2)!!.select() // 豆制品, below the screen
        settle()
        assertEquals(starts[2], shown())
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(starts[1], 0) // the user scrolls back
        settle()
        assertEquals(starts[1], shown())
        assertEquals(View.VISIBLE, tabs.visibility)
        // The tab views sit inside the TabLayout's first child; the second of them must be
        // selected once the list shows starts[1] at the top.
        assertTrue((tabs.getChildAt(0) as ViewGroup).getChildAt(1).isSelected) // 根茎菜
        tabs.getTabAt(0)!!.select()
        settle()
        assertEquals(starts[0], shown())

        // back from a goods' details the list reloads; 菠菜 sold out meanwhile, and a tab goes to where the new list has its row
        StubBackend.setStock(8, 0)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val details = d.rest().top as DetailsActivity
        details.finish()
        // Hands result code 8 back to the page by hand, which makes it reload its list.
        shadowOf(page).receiveResult(details.intent, 8, null)
        settle()
        val moved = page.homeList!!.withIndex().filter { it.value.viewType == 7 }.map { it.index }
        assertEquals(starts[2] - 1, moved[2])
        tabs.getTabAt(2)!!.select()
        settle()
        assertEquals(moved[2], shown())
    }
}
