/*
 * Checks the service-provider application form, reached from the fifth main tab after login.
 * toastAfterSubmit fills the name, phone and address fields, moves the clock a second, submits,
 * and returns the latest toast text. A blank name, an empty phone, a short phone and an empty
 * address each get their own toast and store nothing. A valid form is stored with a city and area
 * that were not typed, and the screen finishes.
 */
package com.lorberex.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
class ServiceProviderApplyActivityTest {

    @Test
    fun applicationChecksItsFieldsAndIsStoredWithTheLocation() {
        AppDriver.backend()
        val d = AppDriver()
        PreferenceUtils.put(d.app, "firstEntry", false)
        d.launch().login()
        // Child 4 of the tab bar is the fifth tab.
        d.top.findViewById<ViewGroup>(R.id.main_tab).getChildAt(4).performClick()
        d.rest()
        d.top.findViewById<View>(R.id.my_rl_service_provider).performClick()
        d.rest()
        val screen = d.top as ServiceProviderApplyActivity
        // Each call overwrites all three fields, so one bad value can be tested at a time.
        val toastAfterSubmit = { name: String, phone: String, address: String ->
            screen.findViewById<EditText>(R.id.service_provider_et_name).setText(name)
            screen.findViewById<EditText>(R.id.service_provider_et_phone).setText(phone)
            screen.findViewById<EditText>(R.id.service_provider_et_address).setText(address)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            screen.findViewById<View>(R.id.service_provider_bt_commit).performClick()
            d.rest()
            ShadowToast.getTextOfLatestToast()
        }
        // A name of one space is rejected like an empty one.
        assertEquals("别闹，报上名来！", toastAfterSubmit(" ", "13912345678", "文三路100号"))
        assertEquals("请给我们你的联系方式吧！", toastAfterSubmit("王五", "", "文三路100号"))
        // A seven-digit phone fails the format check.
        assertEquals("手机号格式错误！", toastAfterSubmit("王五", "1391234", "文三路100号"))
        assertEquals("地址还未填写呢！", toastAfterSubmit("王五", "13912345678", ""))
        // None of the four rejected forms reached the backend.
        assertTrue(StubBackend.providerApplications().isEmpty())

        assertEquals("申请已提交，请等待审核", toastAfterSubmit("王五", "13912345678", "文三路100号"))
        assertTrue(screen.isFinishing)
        val stored = StubBackend.providerApplications().single()
        // City and area are stored alongside the three typed values.
        assertEquals(listOf("王五", "13912345678", "文三路100号", "杭州市", "西湖区"),
                listOf("courierRealname", "courierPhone", "courierAddress", "courierCity", "courierArea").map { stored.get(it).asString })
    }
}
