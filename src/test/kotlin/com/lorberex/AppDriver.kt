package com.lorberex

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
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
    /** How often the user refused each permission: after two refusals Android asks no more. */
    private val refused = HashMap<String, Int>()
    /** The user's answers to the next permission requests (allow, deny, null: backs out of the dialog); then [grant]. */
    val answers = ArrayDeque<Boolean?>()
    /** Intents the app started for other apps (installer, dialer, browser...). */
    val outside = ArrayList<Intent>()

    val top: Activity get() = controllers.last { !it.get().isFinishing }.get()

    fun launch(): AppDriver {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    fun start(intent: Intent): AppDriver {
        open(intent)
        return rest()
    }

    /**
     * Starts an activity of the app as Android does by its launch mode and the intent's flags: singleTask or
     * FLAG_ACTIVITY_CLEAR_TOP goes to the running instance (those above it finish), singleTop or
     * FLAG_ACTIVITY_SINGLE_TOP to the instance on top, both through onNewIntent; else a new instance.
     */
    private fun open(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val mode = app.packageManager.getActivityInfo(intent.component!!, 0).launchMode
        val running = controllers.filter { !it.get().isFinishing }
        val existing = when {
            mode == ActivityInfo.LAUNCH_SINGLE_TASK || intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 ->
                running.lastOrNull { it.get().javaClass == cls }
            // An activity that starts another and then finishes is still on top when Android takes the start.
            mode == ActivityInfo.LAUNCH_SINGLE_TOP || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ->
                controllers.lastOrNull { !it.get().isDestroyed }?.takeIf { it.get().javaClass == cls }
            else -> null
        }
        if (existing == null) {
            controllers.add(Robolectric.buildActivity(cls, intent).setup())
        } else {
            running.dropWhile { it !== existing }.drop(1).forEach { it.get().finish() }
            existing.newIntent(intent)
        }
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
                open(next)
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
            val perms = request.requestedPermissions
            val answer = if (answers.isEmpty()) grant else answers.removeFirst()
            val results = IntArray(perms.size) {
                val granted = answer == true && (refused[perms[it]] ?: 0) < 2
                if (granted) shadowOf(app).grantPermissions(perms[it]) else if (answer == false) refused.merge(perms[it], 1, Int::plus)
                if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            }
            // After one refusal Android shows the rationale; after two it is "don't ask again".
            perms.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, refused[it] == 1) }
            // The permission controller's answer comes back as an activity result, which also ends the request.
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
            acted = true
        }
        return acted
    }

    /**
     * Logs in through LoginActivity (the one on top, else a new one) as a user does: phone, send code (9001), the
     * code the backend sent, agree, log in (2005).
     */
    fun login(phone: String = "13800000000"): AppDriver {
        if (top !is com.lorberex.activity.LoginActivity) start(Intent(app, com.lorberex.activity.LoginActivity::class.java))
        val a = top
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
