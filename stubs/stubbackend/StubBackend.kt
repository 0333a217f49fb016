// Stand-in for the shop's backend server: a small HTTP server on 127.0.0.1 for the app and the
// tests. POST /api (the API codes, see Store.kt), POST /paynotify (the payment stand-ins' notice),
// GET /img/NAME.png, GET /apk/NAME.apk (Range supported), GET /web/NAME.
package stubbackend

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object StubBackend {
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    private lateinit var store: Store
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    /** "http://127.0.0.1:PORT" of the running server. */
    @Volatile var baseUrl = ""
        private set

    /** Starts on 127.0.0.1 (0 = a free port) with all data fresh from data.json; returns the base URL. */
    @Synchronized fun start(port: Int = 0): String {
        stop()
        val text = StubBackend::class.java.getResourceAsStream("/stubbackend/data.json")!!.readBytes().toString(Charsets.UTF_8)
        store = Store(parseObject(text))
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { serve(it) }
        pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-backend").apply { isDaemon = true } }
        s.executor = pool
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}"
        return baseUrl
    }

    @Synchronized fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    // ---- accessors for tests (read under the same lock as the requests)
    /** Version that 1000 answers; "1.0.0" (the app's own) by default, so a start goes on without update. */
    var latestVersion: String
        get() = locked { latestVersion }
        set(v) = locked { latestVersion = v }
    /** Whether 1000 marks the update as forced. */
    var forceUpdate: Boolean
        get() = locked { forceUpdate }
        set(v) = locked { forceUpdate = v }
    fun aesKey(uuid: String): String? = locked { aesKeys[uuid] }
    /** Last SMS code sent to the phone by 9001 (until it is used to log in). */
    fun smsCode(phone: String): String? = locked { smsCodes[phone] }
    /** uid and token of the phone's user while logged in. */
    fun session(phone: String): Pair<Int, String>? = locked { users.values.firstOrNull { it.phone == phone && it.token.isNotEmpty() }?.let { it.userId to it.token } }
    /** goodsId -> quantity in the user's cart. */
    fun cart(uid: Int): Map<Int, Int> = locked { users[uid]?.cart?.associate { it.goodsId to it.cartNum } ?: emptyMap() }
    /** Sets the goods' quantity in the user's cart as 5002 does (0 removes the row). */
    fun setCart(uid: Int, goodsId: Int, n: Int) { locked { setCart(users[uid]!!, goodsId, n) } }
    fun checkedCartGoods(uid: Int): Set<Int> = locked { users[uid]?.cart?.filter { it.isCheck == 1 }?.map { it.goodsId }?.toSet() ?: emptySet() }
    fun addresses(uid: Int): List<JsonObject> = locked { users[uid]?.addresses?.map { it.deepCopy() } ?: emptyList() }
    fun reminders(uid: Int): Set<Int> = locked { users[uid]?.reminders?.toSet() ?: emptySet() }
    /** The user's orders (deleted ones too, with "deleted": true), oldest first. */
    fun orders(uid: Int): List<JsonObject> = locked { orders.filter { it.int("userId") == uid }.map { it.deepCopy() } }
    /** Creates an unpaid order of the user as 6001 does (goodsId -> quantity, address id); returns its orderId. */
    fun placeOrder(uid: Int, goods: Map<Int, Int>, addId: Int = 1): Int = locked {
        createOrder(users[uid]!!, obj("addId" to addId, "goodsList" to goods.map { (g, n) -> obj("goodsId" to g, "goodsQuantity" to n) })).int("orderId")!!
    }
    fun orderState(orderId: Int): Int? = locked { orders.firstOrNull { it.int("orderId") == orderId }?.int("orderState") }
    /** Moves an order on as the shop would (e.g. 1 -> 2 courier took it -> 3 delivered). */
    fun setOrderState(orderId: Int, state: Int) = locked { orders.first { it.int("orderId") == orderId }.addProperty("orderState", state) }
    fun stock(goodsId: Int): Int = locked { goods[goodsId]!!.int("goodsQuantity")!! }
    fun setStock(goodsId: Int, n: Int) = locked { goods[goodsId]!!.addProperty("goodsQuantity", n) }
    /** VIP expiry in epoch millis, 0 when the user never had membership. */
    fun vipExpiry(uid: Int): Long = locked { users[uid]?.vipExpiry ?: 0L }
    fun feedback(): List<JsonObject> = locked { feedback.map { it.deepCopy() } }
    fun providerApplications(): List<JsonObject> = locked { providerApplications.map { it.deepCopy() } }
    /** Trade no of the latest pay request (6003/6009/9002), as put into orderInfo and prepayId. */
    fun lastTradeNo(): String? = locked { trades.keys.lastOrNull() }
    /** Same as POST /paynotify. */
    fun notifyPaid(tradeNo: String, payType: Int? = null): Boolean = locked { notifyPaid(tradeNo, payType) }

    /** Runs block while every API reply waits, as on a slow network. */
    fun <T> holdReplies(block: () -> T): T = synchronized(store) { block() }

    private fun <T> locked(block: Store.() -> T): T = synchronized(store) { store.block() }

    // ---- HTTP
    private fun serve(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val name = path.substringAfterLast('/')
            when {
                path == "/api" && ex.requestMethod == "POST" -> api(ex)
                path == "/paynotify" && ex.requestMethod == "POST" -> {
                    val b = parseObject(ex.requestBody.readBytes().toString(Charsets.UTF_8))
                    val ok = notifyPaid(b.str("tradeNo") ?: "", b.int("payType"))
                    send(ex, if (ok) 200 else 404, "application/json;charset=UTF-8",
                        gson.toJson(obj("resultCode" to if (ok) 200 else 404, "msg" to if (ok) "成功" else "交易不存在")).toByteArray())
                }
                path.startsWith("/img/") && name.endsWith(".png") -> send(ex, 200, "image/png", solidPng(name.removeSuffix(".png")))
                path.startsWith("/apk/") && name.endsWith(".apk") -> apk(ex)
                path.startsWith("/web/") && name.isNotEmpty() -> send(ex, 200, "text/html;charset=UTF-8", webPage(name).toByteArray())
                else -> send(ex, 404, "text/plain", "Not Found".toByteArray())
            }
        } catch (e: Exception) {
            runCatching { send(ex, 500, "text/plain", e.toString().toByteArray()) }
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange) {
        val req = parseObject(ex.requestBody.readBytes().toString(Charsets.UTF_8))
        val (reply, key) = locked {
            val r = call(req)
            // 2010 is read by Retrofit's Gson converter, not ResponseHandler: plain JSON.
            r to (if (req.int("code") in listOf(1001, 2010)) null else aesKeys[req.str("uuid") ?: ""])
        }
        val text = gson.toJson(reply).replace("{base}", baseUrl)
        if (key == null) {
            send(ex, 200, "application/json;charset=UTF-8", text.toByteArray())
        } else {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")) }
            send(ex, 200, "text/plain;charset=UTF-8", Base64.getEncoder().encode(cipher.doFinal(text.toByteArray())))
        }
    }

    private fun apk(ex: HttpExchange) {
        val all = apkBytes
        val range = Regex("bytes=(\\d*)-(\\d*)").find(ex.requestHeaders.getFirst("Range") ?: "")
        var from = 0
        var to = all.size - 1
        if (range != null) {
            val (a, b) = range.destructured
            if (a.isEmpty()) from = maxOf(0, all.size - (b.toIntOrNull() ?: 0)) else {
                from = a.toInt()
                if (b.isNotEmpty()) to = minOf(b.toInt(), to)
            }
            if (from > to) {
                ex.responseHeaders.add("Content-Range", "bytes */${all.size}")
                return send(ex, 416, "text/plain", ByteArray(0))
            }
            ex.responseHeaders.add("Content-Range", "bytes $from-$to/${all.size}")
        }
        ex.responseHeaders.add("Accept-Ranges", "bytes")
        send(ex, if (range != null) 206 else 200, "application/vnd.android.package-archive", all.copyOfRange(from, to + 1))
    }

    private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        if (ex.requestMethod == "HEAD") {
            ex.responseHeaders.set("Content-Length", body.size.toString())
            ex.sendResponseHeaders(status, -1)
        } else {
            ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.write(body)
        }
    }
}

/** Command-line start: `stubbackend.StubBackendKt [PORT]` (default 8080); runs until killed. */
fun main(args: Array<String>) {
    println(StubBackend.start(args.firstOrNull()?.toInt() ?: 8080))
}
