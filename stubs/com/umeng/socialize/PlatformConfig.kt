// Stand-in for Umeng share's com.umeng.socialize.PlatformConfig (not served): the platform keys are not
// needed by the stand-in share.
package com.umeng.socialize

object PlatformConfig {
    @JvmStatic
    fun setWeixin(appId: String, appSecret: String) {
    }

    @JvmStatic
    fun setQQZone(appId: String, appKey: String) {
    }
}
