/*
 * Covers the address list and its form: adding through the city picker and the POI screen,
 * editing, deleting, and the form's field checks. Each test sets the shared AppDriver d before
 * using the helpers. row lays a list out before taking a holder. pickPoi opens SelectPoiActivity,
 * searches, and hands the result back to the form through receiveResult, and save clicks the
 * commit button. pause precedes clicks so taps that come too soon are not dropped. The two
 * addresses the user starts with in StubBackend underlie the counts and id lists checked.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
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
import org.robolectric.shadows.ShadowToast
import stubbackend.StubBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyAddressActivityTest {

    /**
     * lateinit: each test assigns it first, and the helpers throw if used before that.
     */
    private lateinit var d: AppDriver

    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun row(list: Int, i: Int): View {
        // measure(0, 0) is unspecified in both directions, so the list sizes to its content before
        // the 4000-pixel layout creates the holders.
        d.top.findViewById<RecyclerView>(list).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        return d.top.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Picks a POI on the POI screen opened from the form: types the keyword and taps the first row. */
    private fun pickPoi(form: EditAddressActivity, keyword: String, missFirst: Boolean = false) {
        pause()
        form.findViewById<View>(R.id.edit_address_et_poi).performClick()
        val search = (d.rest().top as SelectPoiActivity).findViewById<TextView>(R.id.select_poi_et)
        if (missFirst) { // a keyword with no match, after one with matches, lists nothing and says so
            search.text = keyword
            d.rest()
            search.text = "无此地"
            d.rest()
            assertEquals(0, d.top.findViewById<RecyclerView>(R.id.select_poi_rv).adapter!!.itemCount)
            assertEquals(View.VISIBLE, d.top.findViewById<View>(R.id.select_poi_ll_empty).visibility)
        }
        search.text = keyword
        d.rest()
        val poi = d.top
        row(R.id.select_poi_rv, 0).performClick()
        d.rest()
        // The POI screen's result is handed back to the form by hand; the form then shows the
        // picked place.
        shadowOf(form).receiveResult(poi.intent, shadowOf(poi).resultCode, shadowOf(poi).resultIntent)
    }

    private fun save(form: EditAddressActivity) {
        pause()
        form.findViewById<View>(R.id.edit_address_bt_commit).performClick()
        d.rest()
    }

    @Test
    fun addressesListAddEditAndDelete() {
        AppDriver.backend()
        d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        d.start(Intent(d.app, MyAddressActivity::class.java))
        val list = d.top as MyAddressActivity
        assertTrue(d.texts().containsAll(listOf("张三", "黄龙时代广场B座1201", "武林广场3号楼502")))

        list.findViewById<View>(R.id.my_address_ll_add_address).performClick()
        val form = d.rest().top as EditAddressActivity
        form.findViewById<TextView>(R.id.edit_address_et_name).text = "李四"
        form.findViewById<TextView>(R.id.edit_address_et_phone).text = "13900000009"
        form.findViewById<View>(R.id.edit_address_et_province_city).performClick()
        d.rest()
        val confirm = ArrayList<View>()
        // The picker dialog's confirm button is found by its text inside the dialog window.
        d.dialog()!!.window!!.decorView.findViewsWithText(confirm, "确认", View.FIND_VIEWS_WITH_TEXT)
        confirm[0].performClick()
        assertEquals("浙江省杭州市", form.findViewById<TextView>(R.id.edit_address_et_province_city).text.toString())
        pickPoi(form, "文一苑", missFirst = true)
        assertEquals("文一苑小区", form.findViewById<TextView>(R.id.edit_address_et_poi).text.toString())
        form.findViewById<TextView>(R.id.edit_address_et_detailed).text = "2幢301"
        save(form)
        assertTrue(form.isFinishing)
        // The form's result code handed back makes the list reload and show the new address.
        shadowOf(list).receiveResult(form.intent, shadowOf(form).resultCode, null)
        d.rest()
        assertTrue(d.texts().contains("文一苑小区2幢301"))
        // addresses(1) is the logged-in user's list; the new entry is told apart by the name typed
        // above.
        val added = StubBackend.addresses(1).single { it["userName"].asString == "李四" }
        assertEquals("杭州市", added["city"].asString)

        // edit: another name and another POI keep the same address
        row(R.id.my_address_rv_list, 2).findViewById<View>(R.id.item_my_address_tv_edit).performClick()
        val edit = d.rest().top as EditAddressActivity
        edit.findViewById<TextView>(R.id.edit_address_et_name).text = "王五"
        pickPoi(edit, "翠苑")
        save(edit)
        val edited = StubBackend.addresses(1).single { it["addId"].asInt == added["addId"].asInt }
        assertEquals(listOf("王五", "翠苑一区"), listOf(edited["userName"].asString, edited["community"].asString))
        // Still three addresses, so the edit changed the entry in place rather than adding one.
        assertEquals(3, StubBackend.addresses(1).size)

        // Result code 4 from the edit form makes the list reload before the row is opened again.
        shadowOf(list).receiveResult(edit.intent, 4, null)
        d.rest()
        row(R.id.my_address_rv_list, 2).findViewById<View>(R.id.item_my_address_tv_edit).performClick()
        val delete = d.rest().top as EditAddressActivity
        delete.findViewById<View>(R.id.edit_address_bt_remove).performClick()
        d.rest()
        assertTrue(delete.isFinishing)
        // Only ids 1 and 2 remain, in that order, after the added address is removed.
        assertEquals(listOf(1, 2), StubBackend.addresses(1).map { it["addId"].asInt })
    }

    @Test
    fun addressFormRefusesMissingOrBadFields() {
        AppDriver.backend()
        d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        d.start(Intent(d.app, EditAddressActivity::class.java).putExtra("editType", 0))
        val form = d.top as EditAddressActivity
        // Each refusal must show its message and leave the form on top.
        fun refused(message: String) {
            save(form)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertTrue(d.top === form)
        }
        refused("收货人姓名还没填写呢")
        form.findViewById<TextView>(R.id.edit_address_et_name).text = "李四"
        // Ten digits, one short of a valid number.
        form.findViewById<TextView>(R.id.edit_address_et_phone).text = "1390000000"
        refused("手机号格式不对劲哦 ！")
        form.findViewById<TextView>(R.id.edit_address_et_phone).text = "13900000009"
        refused("还未选择所在城市哦")
        pause()
        // The POI field will not open before a province and city are set.
        form.findViewById<View>(R.id.edit_address_et_poi).performClick()
        assertEquals("需要先选择省份哦", ShadowToast.getTextOfLatestToast())
        // Set directly as text rather than through the picker; the form still asks for a POI next.
        form.findViewById<TextView>(R.id.edit_address_et_province_city).text = "浙江省杭州市"
        form.findViewById<TextView>(R.id.edit_address_et_detailed).text = "2幢301"
        refused("还未选择小区、写字楼哦")
        // Only the two starting addresses remain, so no refused save stored anything.
        assertEquals(2, StubBackend.addresses(1).size)
    }
}
