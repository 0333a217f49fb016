// Stand-in for the shop's backend server: JSON helpers, the PNG pictures, the update APK bytes and
// the web pages that the stub backend serves.
package stubbackend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/** A refused call: resultCode and its (Chinese) message. */
internal class Fail(val code: Int, msg: String) : Exception(msg)

internal fun fail(msg: String, code: Int = 400): Nothing = throw Fail(code, msg)

/** Parses leniently: the app sends bodies like {'phone':13800000000}. Anything but an object gives {}. */
@Suppress("DEPRECATION")
internal fun parseObject(text: String?): JsonObject =
    if (text.isNullOrBlank()) JsonObject()
    else runCatching { JsonParser().parse(text) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

/** First primitive value among the given names (the request models' names are matched leniently). */
internal fun JsonObject.str(vararg names: String): String? =
    names.firstNotNullOfOrNull { n -> get(n)?.takeIf { it.isJsonPrimitive }?.asString }

internal fun JsonObject.int(vararg names: String): Int? = str(*names)?.toDoubleOrNull()?.toInt()
internal fun JsonObject.dbl(vararg names: String): Double? = str(*names)?.toDoubleOrNull()
internal fun JsonObject.bool(vararg names: String): Boolean? =
    str(*names)?.let { it == "true" || it == "1" }

internal fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is Number -> JsonPrimitive(v)
    is String -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject().apply { v.forEach { (k, x) -> add(k.toString(), json(x)) } }
    is Iterable<*> -> JsonArray().apply { v.forEach { add(json(it)) } }
    else -> JsonPrimitive(v.toString())
}

internal fun obj(vararg p: Pair<String, Any?>): JsonObject = json(mapOf(*p)) as JsonObject

internal fun JsonObject.objects(name: String): List<JsonObject> =
    get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()

/** A solid 120x120 RGB PNG whose colour follows the name. */
internal fun solidPng(name: String): ByteArray {
    val h = name.hashCode()
    val rgb = byteArrayOf((80 + (h and 0x7f)).toByte(), (80 + (h shr 8 and 0x7f)).toByte(), (80 + (h shr 16 and 0x7f)).toByte())
    val size = 120
    val raw = ByteArrayOutputStream()
    val row = ByteArray(1 + size * 3) { if (it == 0) 0 else rgb[(it - 1) % 3] }
    repeat(size) { raw.write(row) }
    val idat = ByteArrayOutputStream().also { DeflaterOutputStream(it).use { z -> z.write(raw.toByteArray()) } }.toByteArray()
    val out = ByteArrayOutputStream()
    val data = DataOutputStream(out)
    data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
    fun chunk(type: String, body: ByteArray) {
        data.writeInt(body.size)
        val typed = type.toByteArray() + body
        data.write(typed)
        data.writeInt(CRC32().apply { update(typed) }.value.toInt())
    }
    val ihdr = ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(size); writeInt(size); write(byteArrayOf(8, 2, 0, 0, 0)) } }
    chunk("IHDR", ihdr.toByteArray())
    chunk("IDAT", idat)
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}

/** The update package: any bytes, 200 KB, the same for every name. */
internal val apkBytes: ByteArray by lazy { ByteArray(200_000) { (it * 31 + 7).toByte() } }

internal fun webPage(name: String): String {
    val title = mapOf("agreement" to "用户协议", "activity" to "限时活动", "invite" to "邀请好友", "privacy" to "隐私政策")[name] ?: name
    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
        "<body><h1>$title</h1><p>这是「$title」页面。</p></body></html>"
}
