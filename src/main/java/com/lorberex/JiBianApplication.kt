/*
 * Sets up process-wide services at startup: screen adaptation, a crash handler, the map SDK, IM,
 * analytics, sharing and push. The companion object holds mutable global state that other code
 * reads and writes directly. That state includes a list of live activities, which the lifecycle
 * callbacks registered in onCreate keep up to date and which exit() walks. Android calls
 * attachBaseContext before onCreate, so MultiDex is installed before any SDK initialisation runs.
 */
package com.lorberex

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.support.multidex.MultiDex
import com.baidu.mapapi.SDKInitializer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.socialize.PlatformConfig
import io.rong.imkit.RongIM
import me.jessyan.autosize.AutoSizeConfig
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.xiaomi.MiPushRegistar
import java.util.LinkedList

class JiBianApplication : Application() {

    companion object {
        //全局变量
        var cartQuantity = 0
        /**
         * Holds every activity created and not yet destroyed, in creation order, as maintained by
         * onActivityCreated and onActivityDestroyed.
         */
        var activityLinkedList = LinkedList<Activity>()
        var isDisplayCartHint: Boolean = false
        var orderId: Int = 0
        var wxPayType: Int = 0
        var rongYunToken = ""
        var isInLogin = false
        var isAlreadyShowAd = false
        var deviceToken = ""

        /**
         * Only calls finish() on each tracked activity; entries leave the list later, through
         * onActivityDestroyed, not here.
         */
        fun exit() {
            activityLinkedList.forEach {
                it.finish()
            }
        }

        /**
         * Runs once, when the companion is first initialised, so these header and footer factories
         * become the defaults for every SmartRefreshLayout created afterwards.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { _, _ ->
                RefreshHeaderFactory.instance
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { _, _ ->
                RefreshFooterFactory.instance
            }
        }

        /**
         * With an empty token nothing happens and method is never passed on; otherwise it is
         * handed to the IM connection callback.
         */
        fun connect(method: () -> Unit) {
            if (!rongYunToken.isEmpty()) {
                RongIM.connect(rongYunToken, RongConnectCallback(method))
            }
        }
    }


    override fun onCreate() {
        super.onCreate()
        AutoSizeConfig.getInstance().isExcludeFontScale = true
        CrashHandler.getInstance().init(applicationContext)
        SDKInitializer.initialize(this)

        //融云初始化
        RongIM.init(this)

        //三方初始化
        initThirdParty()

        // Of these callbacks only onActivityCreated and onActivityDestroyed act: they keep the
        // live activities in activityLinkedList, which exit() iterates.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
            }

            override fun onActivityStarted(activity: Activity?) {
            }

            override fun onActivityDestroyed(activity: Activity?) {
                activity?.let { activityLinkedList.remove(it) }
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityStopped(activity: Activity?) {
            }

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                activity?.let { activityLinkedList.add(it) }
            }
        })
    }

    /**
     * Configures analytics and the sharing platform keys, then push: registration with the main
     * and vendor channels comes first, then notification behaviour and the message and click
     * handlers, which both receive this application.
     */
    fun initThirdParty() {
        UMConfigure.setLogEnabled(false)
        UMConfigure.init(applicationContext, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET") //appID,appSecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY") //appID,appKey

        val pushAgent = PushAgent.getInstance(this)
        pushAgent.register(PushRegisterCallback())
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
        HuaWeiRegister.register(this)
        pushAgent.notificationPlaySound = 0
        pushAgent.notificationPlayLights = 0
        pushAgent.notificationPlayVibrate = 0
        pushAgent.messageHandler = PushMessageHandler(this)

        pushAgent.setNoDisturbMode(0, 0, 0, 0)
        pushAgent.muteDurationSeconds = 0

        pushAgent.displayNotificationNumber = 0
        pushAgent.notificationClickHandler = PushClickHandler(this)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Finds this process's name by matching its pid against the running app processes; returns
     * null when no entry matches.
     */
    fun getCurProcessName(context: Context): String? {
        val pid = android.os.Process.myPid()
        val activityManager = context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        for (appProcess in activityManager
                .runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        return null
    }

}
