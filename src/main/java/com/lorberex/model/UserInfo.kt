package com.lorberex.model

/** The logged-in user (data.userInfo of 2005). */
class UserInfo {
    var userId: Int = 0
    var nickname: String? = null
    var headUrl: String? = null
    var vipExpiryTime: String? = null
}
