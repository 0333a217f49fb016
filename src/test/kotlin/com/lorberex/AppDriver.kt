package com.lorberex

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubbackend.StubBackend
import java.io.File

/**
 * Runs the app as Android would under Robolectric: starts the stub backend, launches the
 * manifest's launcher activity, grants what the app asks for as a user would, starts the
 * activities that the app starts and lets its code run until it rests.
 */
class AppDriver(private val grant: Boolean = true) {
    init {
        // Retrofit posts its callbacks to the main looper only where it finds an Android VM.
        System.setProperty("java.vm.name", "Dalvik")
        // Install-time (normal) permissions of the manifest are granted on install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE)
        // Android opens http URLs with its own HttpURLConnection (android-all's okhttp), whose header map
        // ignores case as HTTP does (Aria reads "Content-Length" from it); the JVM's does not. Once per JVM.
        if (System.getProperty("lorberex.androidHttp") == null) {
            System.setProperty("lorberex.androidHttp", "true")
            java.net.URL.setURLStreamHandlerFactory { if (it == "http") com.android.okhttp.HttpHandler() else null }
        }
        // A device has free storage and a shared Download folder; Robolectric has neither unless told.
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 19, 1 shl 19)
        File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_DOWNLOADS).mkdirs()
        // The app of the test before ends as its process would, so that its screens let go of the
        // EventBus (static in this JVM) and answer no events of this test.
        last?.controllers?.reversed()?.forEach { c -> runCatching { c.pause() }; runCatching { c.stop() }; runCatching { c.destroy() } }
        last = this
    }

    val controllers = ArrayList<ActivityController<out Activity>>()
    val app: android.app.Application = RuntimeEnvironment.getApplication()
    private val answered = HashSet<Any>()
    /** Intents the app started for other apps (installer, dialer, browser...). */
    val outside = ArrayList<Intent>()

    val top: Activity get() = controllers.last { !it.get().isFinishing }.get()

    fun launch(): AppDriver {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    fun start(intent: Intent): AppDriver {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        controllers.add(Robolectric.buildActivity(cls, intent).setup())
        return rest()
    }

    /** Runs the main looper and the network until nothing new happens for a while. */
    fun rest(quietMillis: Long = 1500, maxMillis: Long = 20000): AppDriver {
        val end = System.currentTimeMillis() + maxMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idle()
            var acted = answerPermissions()
            val next = shadowOf(app).nextStartedActivity
                ?: controllers.asSequence().map { shadowOf(it.get()).nextStartedActivity }.firstOrNull { it != null }
            if (next != null && next.component != null && next.component!!.packageName == app.packageName) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<Activity>
                controllers.add(Robolectric.buildActivity(cls, next).setup())
                acted = true
            } else if (next != null) {
                outside.add(next)
                acted = true
            }
            controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy(); acted = true }
            if (acted) quietSince = System.currentTimeMillis()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    private fun answerPermissions(): Boolean {
        var acted = false
        controllers.map { it.get() }.filter { !it.isFinishing }.forEach { activity ->
            val request = shadowOf(activity).lastRequestedPermission ?: return@forEach
            if (!answered.add(request)) return@forEach
            val results = IntArray(request.requestedPermissions.size) {
                if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            }
            if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
            acted = true
        }
        return acted
    }

    /** Logs in through LoginActivity as a user does: phone, send code (9001), the code the backend sent, agree, log in (2005). */
    fun login(phone: String = "13800000000"): AppDriver {
        start(Intent(app, com.lorberex.activity.LoginActivity::class.java))
        val a = controllers.map { it.get() }.last { it is com.lorberex.activity.LoginActivity }
        a.findViewById<TextView>(R.id.login_et_phone).text = phone
        a.findViewById<View>(R.id.login_bt_get_code).performClick()
        rest()
        a.findViewById<TextView>(R.id.login_et_code).text = StubBackend.smsCode(phone)
        a.findViewById<android.widget.CheckBox>(R.id.login_cb_agree).isChecked = true
        a.findViewById<View>(R.id.login_bt_login).performClick()
        return rest()
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts a user sees on the top screen and its dialog. */
    fun texts(): List<String> {
        val out = ArrayList<String>()
        collect(top.window.decorView, out)
        dialog()?.window?.decorView?.let { collect(it, out) }
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    fun screenshot(file: File) {
        val root = dialog()?.window?.decorView ?: top.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        private var last: AppDriver? = null

        /**
         * Starts the stub backend with fresh data and points the app at it. The app reads baseUrl
         * once, so later starts keep the port of the first.
         */
        fun backend(): String {
            val port = System.getProperty("lorberex.baseUrl")?.substringAfterLast(':')?.toInt() ?: 0
            val url = try { StubBackend.start(port) } catch (e: java.net.BindException) { StubBackend.start() }
            System.setProperty("lorberex.baseUrl", url)
            return url
        }
    }
}
