/*
 * Sets a Ningbo location before each test and clears it afterwards. It then follows two ways into
 * the service point application dialog: from the home dialog with an address picked on
 * SelectAddressActivity, and from a goods list's add-to-cart button with the located address. Each
 * test checks the single feedback record the stub backend stores.
 */
package com.lorberex.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorberex.AppDriver
import com.lorberex.R
import com.lorberex.activity.MainActivity
import com.lorberex.activity.SelectAddressActivity
import com.lorberex.util.PreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubbackend.StubBackend

/** Service point applications (2012) where no service point serves yet: the device is located in Ningbo. */
@RunWith(RobolectricTestRunner::class)
class ServicePointApplyTest {
    /**
     * Set anew by startInNingbo before every test.
     */
    private lateinit var d: AppDriver
    private lateinit var main: MainActivity

    @Before
    fun startInNingbo() {
        System.setProperty("lorberex.location", "121.55,29.872,浙江省,宁波市,海曙区,中山东路")
        AppDriver.backend()
        d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch()
        main = d.top as MainActivity
    }

    @After
    fun locateAtDefault() {
        System.clearProperty("lorberex.location")
    }

    /**
     * Clicks a view in the open dialog, failing if none shows, then passes quiet to rest().
     */
    private fun tap(id: Int, quiet: Long = 500) {
        d.dialog()!!.findViewById<View>(id).performClick()
        d.rest(quiet)
    }

    @Test
    fun fromHomeTheApplicationIsStoredWithTheAddressChosenOnTheLocationScreen() {
        assertTrue(d.texts().contains("申请服务点"))
        tap(R.id.applyService)
        // The address entry opens SelectAddressActivity and gets 1500 so that its nearby places
        // load.
        tap(R.id.addressInfo, 1500)
        val select = d.top as SelectAddressActivity
        // the nearby POIs of the located point: pick 鼓楼步行街
        val nearby = select.findViewById<RecyclerView>(R.id.select_address_rv_poi_list)
        (0 until nearby.adapter!!.itemCount).map { nearby.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { "鼓楼步行街" in texts(it) }.performClick()
        d.rest()
        // The picked address is handed back to MainActivity by hand through the shadow, using the
        // result SelectAddressActivity set.
        shadowOf(main).receiveResult(select.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        d.rest()
        assertTrue(d.texts().containsAll(listOf("鼓楼步行街", "浙江省宁波市海曙区公园路12号")))
        tap(R.id.applyCommit, 1500)
        assertEquals("申请已提交，我们会尽快联系您", ShadowToast.getTextOfLatestToast())
        val stored = StubBackend.feedback().single()
        assertEquals("服务点申请", stored.get("goodsName").asString)
        // The chosen POI is stored as address and the house number as streetNumber.
        assertEquals(listOf("鼓楼步行街", "公园路12号"), listOf("address", "streetNumber").map { stored.get(it).asString })
        // 121.552 is the picked place's longitude, not the located 121.55.
        assertEquals(121.552, stored.get("longitude").asDouble, 1e-6)
    }

    /**
     * Unlike the driver's texts(), this collects every TextView under v, visible or not, depth
     * first.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun fromTheGoodsListTheApplicationCarriesTheLocatedAddress() {
        tap(R.id.dialogApplyServiceClose)
        main.findViewById<ViewGroup>(R.id.main_tab).getChildAt(1).performClick()
        d.rest()
        // Finds the visible goods list of the class tab and taps the first row whose add-to-cart
        // button shows; the application dialog is expected to appear.
        val list = main.classFragment!!.childFragmentManager.fragments.first { it is GoodsListFragment && it.isVisible }
                .view!!.findViewById<RecyclerView>(R.id.goods_list)
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(R.id.item_bt_goods_add_cart) }
                .first { it.visibility == View.VISIBLE }.performClick()
        d.rest(500)
        tap(R.id.applyService)
        assertTrue(d.texts().any { it.startsWith("浙江省宁波市海曙区") })
        tap(R.id.applyCommit, 1500)
        val stored = StubBackend.feedback().single()
        // The located place fills city, district, area and street from the property's province,
        // city, district and street parts.
        assertEquals(listOf("浙江省", "宁波市", "海曙区", "中山东路"), listOf("city", "district", "area", "street").map { stored.get(it).asString })
    }
}
