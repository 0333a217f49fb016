/*
 * Drives MainActivity's class tab against the stub backend. The first test covers the category
 * list and a reload after login that races a home-grid jump; only the chosen list may stay
 * visible. It then covers the small-category tab jump and switching back to the first big
 * category. The second test checks that a home banner naming a small category opens the class tab
 * scrolled to it. Both start from main(), and settle() is used where a smooth scroll must end
 * before positions are read.
 */
package com.lorberex.fragment

import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.activity.MainActivity
import com.lorberex.util.PreferenceUtils
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import q.rorbin.verticaltablayout.VerticalTabLayout
import stubbackend.StubBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClassFragmentTest {

    /**
     * Starts a fresh backend and app with the firstEntry preference off, then dismisses whatever
     * dialog the launch shows, so each test begins on the main screen.
     */
    private fun main(): AppDriver {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch()
        d.dialog()?.dismiss()
        return d
    }

    /** Lets taps and smooth scrolls run their course. */
    private fun AppDriver.settle() {
        // Three seconds of looper time cover the delays of taps and smooth scrolls before rest()
        // is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        rest()
    }

    /**
     * Index of the first row on screen, read from the goods list's LinearLayoutManager; it is
     * compared with banner(n) to see where a jump scrolled.
     */
    private fun GoodsListFragment.firstShown() =
        (view!!.findViewById<RecyclerView>(R.id.goods_list).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    /** List position of the banner that starts the n-th small category. */
    private fun GoodsListFragment.banner(n: Int) = itemList!!.withIndex().filter { it.value.viewType == 7 }[n].index

    @Test
    fun classTabListsCategoriesShowsTheChosenOnesGoodsAndJumpsToASmallCategory() {
        val d = main()
        val main = d.top as MainActivity
        val tabs = main.findViewById<PageNavigationView>(R.id.main_tab)
        tabs.getChildAt(1).performClick() // 分类
        d.rest()
        assertTrue(d.texts().containsAll(listOf("新鲜水果", "蔬菜豆品", "肉禽蛋品", "乳品烘焙", "时令水果", "进口水果", "红富士苹果 500g")))

        // A login from the address entry reloads the tab when it shows again, here through a home-grid
        // jump to a list that loads while the reload runs: one list shows, the chosen one's.
        main.findViewById<View>(R.id.class_ll_select_address).performClick()
        d.rest().login()
        main.findViewById<VerticalTabLayout>(R.id.class_vtl_name).getTabAt(2).performClick() // 肉禽蛋品
        d.rest()
        tabs.getChildAt(0).performClick() // 首页
        d.rest()
        main.homeFragment!!.view!!.findViewById<ViewGroup>(R.id.home_gv_category).getChildAt(1).performClick() // 蔬菜豆品
        shadowOf(Looper.getMainLooper()).runOneTask() // the class tab shows and asks for the categories again (3001)
        Thread.sleep(1000)
        // The chosen list is added and asks for its goods (3002) while the categories' reply comes in first.
        StubBackend.holdReplies { shadowOf(Looper.getMainLooper()).idle() }
        d.rest()
        // Only the goods list for catId 2 may be visible; a second visible fragment would mean the
        // reload built its own list beside the chosen one.
        assertEquals(listOf(2), main.classFragment!!.childFragmentManager.fragments.filter { it.isVisible }.map { it.arguments!!.getInt("catId") })
        assertTrue(d.texts().containsAll(listOf("叶菜", "根茎菜", "豆制品", "上海青 300g")))
        assertTrue(!d.texts().contains("红富士苹果 500g"))

        // Index 1 in goodsListFragmentList is the list for the second big category, the one just
        // chosen.
        val goods = main.classFragment!!.goodsListFragmentList!![1] as GoodsListFragment
        goods.view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select() // 豆制品
        d.settle()
        // Tab 2 is the third small category, so the list should start at the third banner row.
        assertEquals(goods.banner(2), goods.firstShown())
        assertTrue(d.texts().contains("北豆腐 400g"))

        main.findViewById<VerticalTabLayout>(R.id.class_vtl_name).getTabAt(0).performClick() // 新鲜水果
        d.rest()
        // Going back to catId 1 must hide the vegetable list, so its goods leave the screen texts.
        assertEquals(listOf(1), main.classFragment!!.childFragmentManager.fragments.filter { it.isVisible }.map { it.arguments!!.getInt("catId") })
        assertTrue(d.texts().contains("红富士苹果 500g") && !d.texts().contains("上海青 300g"))
    }

    @Test
    fun aBannerNamingASmallCategoryOpensItScrolledThere() {
        val d = main()
        val home = (d.top as MainActivity).homeFragment!!
        val list = home.view!!.findViewById<RecyclerView>(R.id.home_list)
        val pager = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ViewGroup>(R.id.layout_banner).getChildAt(0) as ViewPager
        pager.setCurrentItem(2, false) // "goodsCategory?categoryId=1&subCategoryId=12"
        d.rest()
        (0 until pager.childCount).map { pager.getChildAt(it) }.maxByOrNull { it.left }!!.performClick()
        d.settle()
        val goods = (d.top as MainActivity).classFragment!!.goodsListFragmentList!![0] as GoodsListFragment
        // subCategoryId 12 is expected to be the second small category, so the list should start
        // at banner(1).
        assertEquals(goods.banner(1), goods.firstShown())
        assertTrue(d.texts().contains("智利车厘子 250g"))
    }
}
