/*
 * Tests SearchActivity as the home screen's search bar opens it. search launches the app, closes
 * any launch dialog, logs in if asked, opens the screen and clears history. find types a word,
 * presses search and waits for the given quiet time. texts walks a view tree and collects visible
 * non-blank text, and shown applies it to one view of the top screen. One test covers hot words,
 * results, adding to the cart, suggestions, the no-match view and history. The other checks that
 * history keeps ten distinct words, newest first.
 */
package com.lorberex.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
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
import stubbackend.StubBackend

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    /** The search screen as the home screen's search bar opens it, with its history cleared. */
    private fun search(login: Boolean = false): AppDriver {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch()
        // A dialog may or may not show on launch, so the safe call closes one only if it is there.
        d.dialog()?.dismiss()
        if (login) d.login()
        (d.top as MainActivity).homeFragment!!.view!!.findViewById<View>(R.id.home_ll_search).performClick()
        d.rest()
        // Clearing history gives each test an empty history list to start from.
        d.top.findViewById<View>(R.id.search_ib_remove_all).performClick()
        return d
    }

    /**
     * quietMillis is passed to rest; 1500 ms by default, shorter where many searches run.
     */
    private fun AppDriver.find(word: String, quietMillis: Long = 1500) {
        top.findViewById<TextView>(R.id.search_et).text = word
        top.findViewById<View>(R.id.search_bt).performClick()
        rest(quietMillis)
    }

    private fun AppDriver.shown(id: Int) = texts(top.findViewById(id))

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        // A view that is not VISIBLE skips its whole subtree, so GONE and INVISIBLE sections add
        // nothing.
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
        // Depth first in child order, so the list follows the on-screen layout order.
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    @Test
    fun hotWordsSuggestionsResultsNotFoundAndHistory() {
        val d = search(login = true)
        // The driver's second controller is the main screen, kept for the result delivered later.
        val main = d.controllers[1].get() as MainActivity
        assertEquals(listOf("苹果", "香蕉", "牛奶", "鸡蛋", "五花肉", "吐司"), d.shown(R.id.search_tf_hot_keywords))
        assertTrue(d.shown(R.id.search_ll_recom).containsAll(listOf("为你推荐", "上海青 300g")))

        d.top.findViewById<ViewGroup>(R.id.search_tf_hot_keywords).getChildAt(0).performClick() // 苹果
        d.rest()
        assertTrue(d.shown(R.id.search_ll_result).containsAll(listOf("红富士苹果 500g", "¥9.90")))
        val results = d.top.findViewById<RecyclerView>(R.id.search_rv_result_list)
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_ib_recom_goods_add).performClick()
        d.rest()
        // Adding the first result puts goods 1, once, in the logged-in user's cart.
        assertEquals(mapOf(1 to 1), StubBackend.cart(StubBackend.session("13800000000")!!.first))

        // Typing alone, with no search press, shows suggestions after rest.
        d.top.findViewById<TextView>(R.id.search_et).text = "香"
        d.rest()
        assertEquals(listOf("香蕉", "海南香蕉 1kg"), d.shown(R.id.search_ll_associate))

        d.find("榴莲")
        assertTrue(d.shown(R.id.search_ll_not_found).containsAll(listOf("没有找到相关商品", "为你推荐", "上海青 300g")))
        assertEquals(View.GONE, d.top.findViewById<View>(R.id.search_ll_result).visibility)
        // History lists the newest search first.
        assertEquals(listOf("榴莲", "苹果"), d.shown(R.id.search_tf_historical_keywords))

        val opened = shadowOf(main).nextStartedActivityForResult
        assertTrue(opened.requestCode != -1) // for a result, so the main screen hears of its return
        d.top.finish(); d.rest()
        // Result code 14 with no data is handed to the main screen, which then refreshes the cart
        // badge.
        shadowOf(main).receiveResult(opened.intent, 14, null); d.rest()
        assertTrue(texts(main.shoppingCartTab!!).contains("1")) // the cart tab's badge
    }

    @Test
    fun historyKeepsTheTenNewestWordsOnceEach() {
        val d = search()
        (1..11).forEach { d.find("词$it", 300) }
        // Only the ten newest are kept, so word 1 is dropped.
        assertEquals((11 downTo 2).map { "词$it" }, d.shown(R.id.search_tf_historical_keywords))
        d.find("词5", 300)
        // Searching word 5 again moves it to the front instead of adding a second copy, and the
        // list stays at ten.
        assertEquals(listOf("词5") + (11 downTo 2).map { "词$it" }.minus("词5"), d.shown(R.id.search_tf_historical_keywords))
    }
}
