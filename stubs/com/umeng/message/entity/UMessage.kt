// Stand-in for Umeng push's com.umeng.message.entity.UMessage (not served): a push message, read from its
// JSON {"body": {"title", "text", "ticker", "custom", ...}, "extra": {key: value, ...}}.
package com.umeng.message.entity

import org.json.JSONObject

class UMessage(json: JSONObject) {
    var title: String? = null
    var text: String? = null
    var ticker: String? = null
    var custom: String? = null
    var extra: Map<String, String> = emptyMap()

    init {
        val body = json.optJSONObject("body") ?: JSONObject()
        title = body.optString("title", null)
        text = body.optString("text", null)
        ticker = body.optString("ticker", null)
        custom = body.optString("custom", null)
        val extraJson = json.optJSONObject("extra")
        if (extraJson != null) {
            extra = extraJson.keys().asSequence().associateWith { extraJson.optString(it) }
        }
    }
}
