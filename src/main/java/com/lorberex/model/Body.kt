package com.lorberex.model

import android.content.Context
import com.lorberex.constants.spImei
import com.lorberex.constants.spToken
import com.lorberex.constants.spUid
import com.lorberex.constants.spUuid
import com.lorberex.util.PreferenceUtils

/**
 * The one request shape of POST /api: the API code, its JSON body, and the session values
 * (uid, token, device id, uuid) kept in preferences.
 */
class Body(var code: Int, var body: String = "") {
    var uid: Int = 0
    var token: String = ""
    var imei: String = ""
    var uuid: String = ""

    constructor(context: Context, code: Int, body: String = "") : this(code, body) {
        uid = PreferenceUtils.get(context, spUid, 0) as Int
        token = PreferenceUtils.get(context, spToken, "") as String
        imei = PreferenceUtils.get(context, spImei, "") as String
        uuid = PreferenceUtils.get(context, spUuid, "") as String
    }
}
