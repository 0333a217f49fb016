// Stand-in for Umeng share's com.umeng.socialize.UMShareListener (not served).
package com.umeng.socialize

import com.umeng.socialize.bean.SHARE_MEDIA

interface UMShareListener {
    fun onStart(platform: SHARE_MEDIA?)

    fun onResult(platform: SHARE_MEDIA?)

    fun onError(platform: SHARE_MEDIA?, t: Throwable?)

    fun onCancel(platform: SHARE_MEDIA?)
}
