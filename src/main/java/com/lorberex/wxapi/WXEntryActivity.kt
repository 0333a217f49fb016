/*
 * Inherits all WeChat callback handling unchanged from the Umeng library's WXCallbackActivity.
 */
package com.lorberex.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
