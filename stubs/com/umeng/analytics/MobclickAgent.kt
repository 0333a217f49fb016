// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (not served): there is no analytics
// service, so nothing is collected.
package com.umeng.analytics

object MobclickAgent {
    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {
    }

    @JvmStatic
    fun onProfileSignIn(userId: String) {
    }

    @JvmStatic
    fun onProfileSignOff() {
    }

    enum class PageMode {
        AUTO
    }
}
