// Stand-in for Umeng share's WeChat callback activity com.umeng.socialize.weixin.view.WXCallbackActivity
// (not served): no WeChat share reply ever arrives, so the activity just closes.
package com.umeng.socialize.weixin.view

import android.app.Activity
import android.os.Bundle

open class WXCallbackActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
