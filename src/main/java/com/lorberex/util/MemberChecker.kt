package com.lorberex.util

import android.content.Context
import com.lorberex.constants.spPoi
import com.lorberex.constants.spToken
import com.lorberex.constants.spUid
import com.lorberex.constants.spUserHeadUrl
import com.lorberex.constants.spUserNickName
import com.lorberex.constants.spUserPhone
import com.lorberex.constants.spVipExpiryTime
import com.lorberex.model.UserInfo
import java.util.Date

/**
 * The signed-in user as kept in preferences.
 *
 * A member (会员) is a signed-in user: uid and token are both stored (login stores them, sign-out
 * and an expired session remove them). A VIP is a member whose paid membership runs, i.e. whose
 * vipExpiryTime ("yyyy-MM-dd HH:mm:ss") lies after now.
 */
object MemberChecker {

    fun isMember(context: Context): Boolean =
        PreferenceUtils.get(context, spUid, 0) as Int != 0 &&
                (PreferenceUtils.get(context, spToken, "") as String).isNotEmpty()

    fun isLoggedIn(context: Context): Boolean = isMember(context)

    fun isLogin(context: Context): Boolean = isMember(context)

    /**
     * The paid membership runs: the stored expiry time lies after now.
     */
    fun isVip(context: Context): Boolean {
        val expiry = DateUtils.parseDate(memberExpireTime(context)) ?: return false
        return expiry.after(Date())
    }

    /**
     * A paid membership was stored and has run out.
     */
    fun isMemberExpired(context: Context): Boolean {
        val expiry = DateUtils.parseDate(memberExpireTime(context)) ?: return false
        return !expiry.after(Date())
    }

    /**
     * The stored expiry time of the paid membership as the server sent it, "" if none.
     */
    fun memberExpireTime(context: Context): String =
        PreferenceUtils.get(context, spVipExpiryTime, "") as String

    /**
     * The signed-in user's id, 0 when signed out.
     */
    fun getMemberId(context: Context): Int = PreferenceUtils.get(context, spUid, 0) as Int

    /**
     * The user's nickname, or the phone number when no nickname is stored.
     */
    fun getUserName(context: Context): CharSequence {
        val nickname = PreferenceUtils.get(context, spUserNickName, "") as String
        return nickname.ifEmpty { PreferenceUtils.get(context, spUserPhone, "") as String }
    }

    /**
     * The address label of the current location: the name of its POI, as the address selection
     * posts it in UpdateAddress.
     */
    fun getAddress(context: Context): String = PreferenceUtils.get(context, spPoi, "") as String

    /**
     * Stores the fields of a fresh user info under the keys the login stores them.
     */
    fun saveUserInfo(context: Context, userInfo: UserInfo) {
        PreferenceUtils.put(context, spVipExpiryTime, userInfo.vipExpiryTime ?: "")
        PreferenceUtils.put(context, spUserNickName, userInfo.nickname ?: "")
        PreferenceUtils.put(context, spUserHeadUrl, userInfo.headUrl ?: "")
    }
}
