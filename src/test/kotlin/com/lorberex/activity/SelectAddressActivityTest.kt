/*
 * Checks SelectAddressActivity opened from the home screen's address bar, without logging in.
 * openFromHome returns both the main screen and the select screen, so results can be checked on
 * each. names lays out a RecyclerView tall enough to bind every row and reads each row's POI name.
 * The first test picks a nearby POI. The second types keywords, pages a city search with a pull-up
 * drag, checks the empty view, and picks a match. Each choice is checked in preferences and in the
 * home screen's POI label.
 */
package com.lorberex.activity

import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.util.PreferenceUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectAddressActivityTest {

    private lateinit var d: AppDriver

    private fun openFromHome(): Pair<MainActivity, SelectAddressActivity> {
        AppDriver.backend()
        d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch()
        val main = d.top as MainActivity
        main.findViewById<View>(R.id.home_ll_select_address).performClick()
        // rest returns the driver, so its top is the screen the click opened.
        return main to d.rest().top as SelectAddressActivity
    }

    private fun names(list: RecyclerView): List<String> {
        // With a 20000-pixel-tall layout every row binds at once; a list longer than that would
        // leave a null holder and the !! would throw.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_poi_tv_name).text.toString()
        }
    }

    @Test
    fun nearbyPoisAndChoiceSavesLocationAndReloadsHome() {
        val (main, select) = openFromHome()
        val nearby = names(select.findViewById(R.id.select_address_rv_poi_list))
        // The nearest POI comes first.
        assertEquals("文三路社区服务中心", nearby[0])
        assertTrue(nearby.containsAll(listOf("联华超市(文三路店)", "学院路小学")))
        assertTrue(d.texts().contains("文三路社区服务中心"))

        // Row 2 is the third nearby POI, whose name the later checks expect.
        select.findViewById<RecyclerView>(R.id.select_address_rv_poi_list).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        d.rest()
        // Choosing a POI finishes the screen.
        assertTrue(select.isFinishing)
        assertEquals("学院路小学", PreferenceUtils.get(d.app, "poi", ""))
        assertEquals(30.2786, PreferenceUtils.get(d.app, "lat", 0.0).toString().toDouble(), 1e-6)
        assertEquals("学院路小学", main.findViewById<TextView>(R.id.tv_home_poi).text.toString())
    }

    @Test
    fun typedSearchListsCityPoisInPagesAndSavesTheChoice() {
        val (main, select) = openFromHome()
        val input = select.findViewById<TextView>(R.id.select_address_et)
        val results = select.findViewById<RecyclerView>(R.id.select_address_rv)
        // Typing alone starts the search once rest runs.
        input.text = "路"
        d.rest()
        val first = names(results)
        // The first page holds ten matches.
        assertEquals(10, first.size)
        // pull up for the next page of 杭州市's matches; 宁波市's are not listed
        val refresh = select.findViewById<SmartRefreshLayout>(R.id.select_address_sr_refresh)
        val t = SystemClock.uptimeMillis()
        // The drag runs up from y=700 through 400 to 100, which asks the layout to load more.
        listOf(MotionEvent.ACTION_DOWN to 700f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)
            .forEach { (action, y) -> refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0)) }
        d.rest()
        val all = names(results)
        // The next page is appended, and the first ten rows stay as they were.
        assertEquals(first, all.take(10))
        assertTrue(all.size > 10)
        assertTrue(all.contains("武林广场") && !all.contains("宁波火车站"))

        // a keyword with no match says so
        input.text = "无此地"
        d.rest()
        // No match shows the empty view.
        assertEquals(View.VISIBLE, select.findViewById<View>(R.id.select_address_ll_empty).visibility)

        // a search with a single match lists it
        input.text = "西溪"
        d.rest()
        assertEquals(listOf("西溪湿地"), names(results))
        // After a no-match search, a match shows the list again and hides the empty view.
        assertEquals(View.VISIBLE, refresh.visibility)
        assertEquals(View.GONE, select.findViewById<View>(R.id.select_address_ll_empty).visibility)
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        d.rest()
        assertEquals("西溪湿地", PreferenceUtils.get(d.app, "poi", ""))
        assertEquals("西溪湿地", main.findViewById<TextView>(R.id.tv_home_poi).text.toString())
    }
}
