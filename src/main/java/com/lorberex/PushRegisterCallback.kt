/*
 * Receives Umeng push registration results. On success it stores the device token in
 * JiBianApplication's static field; failures are ignored.
 */
package com.lorberex

import com.umeng.message.IUmengRegisterCallback

class PushRegisterCallback : IUmengRegisterCallback {
    /***
     * 注册失败：不做处理
     */
    override fun onFailure(s: String, s1: String) {
    }

    /***
     * 注册成功：获取到token
     */
    override fun onSuccess(deviceToken: String) {
        JiBianApplication.deviceToken = deviceToken
    }
}
