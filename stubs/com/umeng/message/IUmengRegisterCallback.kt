// Stand-in for Umeng push's com.umeng.message.IUmengRegisterCallback (not served).
package com.umeng.message

interface IUmengRegisterCallback {
    fun onSuccess(deviceToken: String)

    fun onFailure(s: String, s1: String)
}
