package com.lorberex.model

/** One friend in the user's invite list; inviteStatus 1 = the invite took effect. */
class Invite {
    var nickname: String? = null
    var phone: String? = null
    var creTime: String? = null
    var inviteStatus: Int = 0
}
