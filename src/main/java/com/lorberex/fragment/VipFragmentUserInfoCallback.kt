/*
 * Handles the user info request for VipFragment. A network failure shows a toast. A response that
 * ResponseHandler accepts is deserialized, stored through MemberChecker, and then reported to the
 * fragment.
 */
package com.lorberex.fragment

import com.google.gson.Gson
import com.lorberex.model.UserInfo
import com.lorberex.util.MemberChecker
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VipFragmentUserInfoCallback(private val fragment: VipFragment) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        // context!! throws if the fragment was detached before the failure arrived.
        ToastHelper.showToast(fragment.context!!, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        val jsonResponse = ResponseHandler.parseResponse(fragment.activity!!, response)
        // A null result from parseResponse means nothing is stored or refreshed.
        if (jsonResponse != null) {
            val userInfo: UserInfo = Gson().fromJson(jsonResponse.data, UserInfoTypeToken().type)
            MemberChecker.saveUserInfo(fragment.context!!, userInfo)
            // The fragment is refreshed only after saving, and before onUserInfoLoaded.
            fragment.refreshUserInfo()
            fragment.onUserInfoLoaded()
        }
    }
}
