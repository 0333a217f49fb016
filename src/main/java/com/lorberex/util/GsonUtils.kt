package com.lorberex.util

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object GsonUtils {
    /**
     * The JSON object in text, or null when text is not a JSON object (e.g. an encrypted reply).
     */
    fun str2JsonObj(text: String?): JsonObject? {
        if (text == null) {
            return null
        }
        return try {
            val element = JsonParser().parse(text)
            if (element.isJsonObject) element.asJsonObject else null
        } catch (e: Exception) {
            null
        }
    }
}
