// Stand-in for the shop's backend server: its in-memory data and the API codes of POST /api.
//
// Codes (request body fields -> reply data). Codes picked here for screens that were missing are
// marked NEW. A user is needed (uid + token, else 81010) where marked U.
//   1000 update info               {system}                        -> UpdateInfo {version,size,info,creTime,url,force}
//   1001 RSA public key            -                               -> {publicKey}
//   1002 upload AES key            body = Base64 RSA ciphertext    -> {}
//   2005 log in                    {phone,code,...}                -> {userInfo,token,cartQuantity}
//   2006 NEW log out            U  -                               -> {}
//   2007 addresses              U  {isDefault}                     -> [Address]   (also the billing page's address list)
//   2008 delete addresses       U  {addIds:[id]}                   -> {}
//   2009 add / edit address     U  {addId?,userName,userPhone,isDefault,...} -> {addId}
//   2010 orders page            U  {orderType -1 all|state, pageNo from 0, pageSize} -> {orderQuantity,orderList}
//                                    plus "body":{resultCode,msg,data:[Order]} beside data; never encrypted (read as Host)
//   2011 NEW user info          U  -                               -> UserInfo
//   2012 feedback               (U for type 2) {feedbackType 0 feedback/service point,1 want goods,2 arrival reminder,goodsName,goodsId,...} -> {}
//   2013 cancel reminder        U  {goodsId}                       -> {}
//   2100 service provider apply    {courierRealname,courierPhone,...} -> {}
//   2201 cart pre-info          U  -                               -> {totalAvailableInvitation}
//   3001 categories                -                               -> [Category]
//   3002 NEW goods list of a category {catId,lng,lat}              -> same as 3009
//   3007 search                    {keyword}                       -> [Goods]
//   3008 NEW goods details         {goodsId}                       -> {goodsInfo,goodsPic,goodsAttributes,goodsDetailsPic,recomGoods}
//   3009 category page             {catId,lng,lat}                 -> {banner,category,outStock,hasGoods,hasService}
//   3010 hot words                 -                               -> [{searchContent}]
//   3011 home feed                 {lng,lat}                       -> {hasGoods,hasService,popUpAd,cartQuantity,banner,feature,category,subCategory,outStock,newUser}
//   3012 suggestions               {keyword}                       -> [String]
//   3013 recommendations           {lng,lat}                       -> [Goods]
//   5001 cart                   U  {lng,lat}                       -> {cartRangeList,outStockList} of ShoppingCart
//   5002 set cart quantity      U  {goodsId,cartNum}               -> {cartQuantity,cartNum}
//   5004 select cart rows       U  {cartList:[cartId],choice}      -> {}
//   6001 create order           U  {addId,goodsList:[{goodsId,goodsQuantity}] (else checked cart rows),scheduledCompleteEndTime,remark} -> {orderId,orderNo,totalPrice}
//   6002 NEW billing page       U  {goodsList?} (else checked cart rows) -> {effectiveGoods,outStockArray} of ShoppingCart
//   6003 order: state 0 -> WeChat pay (as 6009), state 1 -> cancel (as 6008)  U {orderId}
//   6004 order details          U  {orderId}                       -> OrderDetails
//   6005 evaluate (3 -> 4)      U  {orderId,evaluationScore,content,deliverySpeed,serviceAttitude} -> {}
//   6007 delete (-2,-1,4)       U  {orderId}                       -> {}
//   6008 cancel (0,1 -> -1)     U  {orderId}                       -> {}
//   6009 order pay              U  {orderId,payMethod? 1 Alipay (default) / 0 or 2 WeChat} -> PayInfo
//   6010 order counts           U  -                               -> {"0","1","2","3"}
//   9001 send SMS code             {phone}                         -> {}
//   9002 membership pay         U  {openType = vipPriceId,payMethod 1 Alipay / 0 WeChat} -> PayInfo
//   9003 membership plans          -                               -> [VipInfo]
//   9004 RongCloud token           -                               -> {code:200,token,msg}
//   9005 NEW invite account     U  -                               -> {totalAvailableInvitation,totalUsedInvitation,shareAppDes,shareAppTitle,inviteUrl}
//   9006 NEW invite list        U  -                               -> [Invite]
// PayInfo = {tradeNo, prepayInfo (Alipay orderInfo with out_trade_no=tradeNo), appId, partnerId,
// prepayId = tradeNo, nonceStr, timestamp, packageValue, sign, payType}. Paid only by POST /paynotify.
// Order states: -2 expired, -1 cancelled, 0 unpaid, 1 waiting for courier, 2 delivering, 3 to evaluate, 4 completed.
package stubbackend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.security.KeyPairGenerator
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import javax.crypto.Cipher
import kotlin.math.abs
import kotlin.random.Random

internal class User(val userId: Int, val phone: String, var nickname: String) {
    var token = ""
    var vipExpiry = 0L
    var invitations = 0
    var usedInvitations = 0
    val cart = mutableListOf<CartRow>()
    val addresses = mutableListOf<JsonObject>()
    val reminders = mutableSetOf<Int>()
    val invites = mutableListOf<JsonObject>()
    val isVip get() = vipExpiry > System.currentTimeMillis()
}

internal class CartRow(val cartId: Int, val goodsId: Int, var cartNum: Int, var isCheck: Int = 1)

/** A pay request: an order (ref = orderId) or a membership (ref = vipPriceId). */
internal class Trade(val vip: Boolean, val ref: Int, val userId: Int, val payType: Int) { var paid = false }

internal class Store(private val data: JsonObject) {
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
    val aesKeys = mutableMapOf<String, String>()
    val smsCodes = mutableMapOf<String, String>()
    val goods = LinkedHashMap<Int, JsonObject>()
    val users = LinkedHashMap<Int, User>()
    val orders = mutableListOf<JsonObject>()
    val feedback = mutableListOf<JsonObject>()
    val providerApplications = mutableListOf<JsonObject>()
    val trades = LinkedHashMap<String, Trade>()
    var latestVersion: String = data.getAsJsonObject("version").str("version")!!
    var forceUpdate: Boolean = data.getAsJsonObject("version").get("force").asBoolean
    private var seq = 100
    private val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    init {
        data.objects("goods").forEach { goods[it.int("goodsId")!!] = it.deepCopy() }
        data.objects("users").forEach { u ->
            val user = User(u.int("userId")!!, u.str("phone")!!, u.str("nickname") ?: "")
            user.invitations = u.int("invitations") ?: 0
            user.usedInvitations = u.int("usedInvitations") ?: 0
            user.addresses += u.objects("addresses").map { it.deepCopy() }
            user.invites += u.objects("invites").map { it.deepCopy() }
            users[user.userId] = user
        }
    }

    // ---- per-call context
    private var msg = "成功"
    private var uid = 0
    private var token = ""
    private var uuid = ""

    /** Handles one Body; returns the reply {resultCode,msg,data} (2010: its own shape). */
    fun call(req: JsonObject): JsonObject {
        val code = req.int("code") ?: 0
        val raw = req.str("body") ?: ""
        uid = req.int("uid") ?: 0
        token = req.str("token") ?: ""
        uuid = req.str("uuid") ?: ""
        msg = "成功"
        return try {
            val data = json(dispatch(code, if (code == 1002) JsonObject() else parseObject(raw), raw) ?: JsonObject())
            when (code) {
                2010 -> obj("resultCode" to 200, "msg" to msg, "data" to data, "body" to obj("resultCode" to 200, "msg" to msg, "data" to data.asJsonObject["orderList"]))
                else -> obj("resultCode" to 200, "msg" to msg, "data" to data)
            }
        } catch (f: Fail) {
            obj("resultCode" to f.code, "msg" to f.message, "data" to JsonObject())
        }
    }

    private fun dispatch(code: Int, b: JsonObject, raw: String): Any? = when (code) {
        1000 -> data.getAsJsonObject("version").deepCopy().apply {
            addProperty("version", latestVersion)
            addProperty("url", "{base}/apk/shop-$latestVersion.apk")
            addProperty("force", forceUpdate)
        }
        1001 -> obj("publicKey" to Base64.getEncoder().encodeToString(keyPair.public.encoded))
        1002 -> {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keyPair.private) }
            val key = runCatching { String(cipher.doFinal(Base64.getMimeDecoder().decode(raw.trim())), Charsets.UTF_8) }
                .getOrElse { fail("密钥解析失败") }
            if (key.toByteArray().size != 16) fail("密钥长度错误")
            aesKeys[uuid] = key
            null
        }
        2005 -> login(b)
        2006 -> { user().token = ""; msg = "已退出登录"; null }
        2007 -> user().addresses.filter { b.bool("isDefault") != true || it.int("isDefault") == 1 }
        2008 -> {
            val u = user()
            val ids = b.entrySet().firstOrNull { it.value.isJsonArray }?.value?.asJsonArray?.map { it.asInt } ?: listOfNotNull(b.int("addId", "id"))
            if (!u.addresses.removeIf { it.int("addId") in ids }) fail("地址不存在")
            msg = "删除成功"; null
        }
        2009 -> saveAddress(user(), b)
        2010 -> {
            val u = user()
            val type = b.int("orderType", "type") ?: -1
            val page = b.int("pageNo", "page") ?: 0
            val size = b.int("pageSize", "size", "rows") ?: 10
            val list = ordersOf(u).filter { type < 0 || state(it) == type }.reversed()
            obj("orderQuantity" to counts(u), "orderList" to list.drop(page * size).take(size))
        }
        2011 -> userInfo(user())
        2012 -> {
            val type = b.int("feedbackType") ?: 0
            val u = if (type == 2) user() else optionalUser()
            feedback += b.deepCopy().apply { addProperty("userId", u?.userId ?: 0); addProperty("creTime", now()) }
            when (type) {
                2 -> { u!!.reminders += b.int("goodsId") ?: fail("商品不存在"); msg = "已设置到货提醒" }
                1 -> msg = "提交成功，我们会尽快上架"
                else -> msg = if (b.str("goodsName") == "服务点申请") "申请已提交，我们会尽快联系您" else "感谢您的反馈"
            }
            null
        }
        2013 -> { user().reminders -= (b.int("goodsId") ?: fail("商品不存在")); msg = "已取消到货提醒"; null }
        2100 -> {
            if (b.str("courierRealname").isNullOrBlank() || b.str("courierPhone").isNullOrBlank()) fail("请填写姓名和手机号")
            providerApplications += b.deepCopy().apply { addProperty("userId", optionalUser()?.userId ?: 0) }
            msg = "申请已提交，请等待审核"; null
        }
        2201 -> obj("totalAvailableInvitation" to user().invitations)
        3001 -> data.objects("categories").map { c ->
            catJson(c).apply { add("smallCategory", json(c.objects("subs").map { catJson(it) })) }
        }
        3002, 3009 -> categoryPage(b)
        3007 -> {
            val word = b.str("keyword", "keyWord", "searchContent", "content") ?: firstString(b)
            val u = optionalUser()
            goods.values.filter { word.isNotBlank() && (it.str("goodsName")!!.contains(word) || it.str("goodsTips")!!.contains(word)) }.map { goodsJson(it, u) }
        }
        3008 -> details(b.int("goodsId", "id") ?: fail("商品不存在"))
        3010 -> data.getAsJsonArray("hotWords").mapIndexed { i, w -> obj("hotId" to i + 1, "searchContent" to w.asString) }
        3011 -> home(b)
        3012 -> {
            val word = b.str("keyword", "keyWord", "content", "text", "words") ?: firstString(b)
            if (word.isBlank()) emptyList()
            else (data.getAsJsonArray("hotWords").map { it.asString } + goods.values.map { it.str("goodsName")!! })
                .filter { it.contains(word) }.distinct().take(10)
        }
        3013 -> {
            val u = optionalUser()
            goods.values.filter { stock(it) > 0 }.sortedByDescending { it.int("salesNum") }.take(6).map { goodsJson(it, u) }
        }
        5001 -> {
            val u = user()
            val rows = u.cart.map { cartJson(it, u) }
            obj("cartRangeList" to rows.filter { stock(goods[it.int("goodsId")]!!) > 0 },
                "outStockList" to rows.filter { stock(goods[it.int("goodsId")]!!) == 0 })
        }
        5002 -> setCart(user(), b.int("goodsId") ?: fail("商品不存在"), b.int("cartNum", "num") ?: 0)
        5004 -> {
            val u = user()
            val ids = b.getAsJsonArray("cartList")?.filter { !it.isJsonNull }?.map { it.asInt } ?: emptyList()
            val check = if (b.bool("choice") == true) 1 else 0
            u.cart.filter { it.cartId in ids }.forEach { it.isCheck = check }
            null
        }
        6001 -> createOrder(user(), b)
        6002 -> {
            val u = user()
            val rows = requestedGoods(u, b).map { (g, n) ->
                val row = u.cart.firstOrNull { it.goodsId == g.int("goodsId") }
                cartJson(CartRow(row?.cartId ?: 0, g.int("goodsId")!!, if (stock(g) > 0) minOf(n, stock(g)) else n), u)
            }
            obj("effectiveGoods" to rows.filter { stock(goods[it.int("goodsId")]!!) > 0 },
                "outStockArray" to rows.filter { stock(goods[it.int("goodsId")]!!) == 0 })
        }
        6003 -> order(b).let { if (state(it) == 0) payOrder(it, 2) else cancel(it) }
        6004 -> order(b)
        6005 -> {
            val o = order(b)
            if (state(o) != 3) fail("订单当前不可评价")
            o.add("evaluation", obj("evaluationScore" to b.int("evaluationScore"), "content" to b.str("content"),
                "deliverySpeed" to b.int("deliverySpeed"), "serviceAttitude" to b.int("serviceAttitude")))
            o.addProperty("orderState", 4)
            msg = "评价成功"; null
        }
        6007 -> {
            val o = order(b)
            if (state(o) !in listOf(-2, -1, 4)) fail("该订单不能删除")
            o.addProperty("deleted", true)
            msg = "删除成功"; null
        }
        6008 -> cancel(order(b))
        6009 -> order(b).let { payOrder(it, if ((b.int("payMethod", "payType") ?: 1) == 1) 1 else 2) }
        6010 -> counts(user())
        9001 -> {
            val phone = b.str("phone") ?: ""
            if (!Regex("1\\d{10}").matches(phone)) fail("手机号格式不正确")
            smsCodes[phone] = Random.nextInt(100000, 1000000).toString()
            msg = "验证码已发送"; null
        }
        9002 -> {
            val u = user()
            val plan = plan(b.int("openType", "vipPriceId") ?: 0)
            payInfo(true, plan.int("vipPriceId")!!, u, plan["vipPrice"].asBigDecimal, plan.str("vipName")!!, if (b.int("payMethod") == 1) 1 else 2)
        }
        9003 -> data.objects("vipPlans")
        // The token is built locally from the user id, or the uuid when no one is logged in, not
        // issued by RongCloud's server, and RongCloud's client connects only with a token its
        // server issued.
        9004 -> obj("code" to 200, "token" to "rc-" + (optionalUser()?.userId ?: uuid), "msg" to "成功")
        9005 -> user().let {
            obj("totalAvailableInvitation" to it.invitations, "totalUsedInvitation" to it.usedInvitations,
                "shareAppTitle" to "邀请你一起买菜", "shareAppDes" to "注册即得一次会员价购物资格",
                "inviteUrl" to "{base}/web/invite?code=${it.userId}")
        }
        9006 -> user().invites
        else -> fail("未知的接口：$code", 404)
    }

    // ---- users
    private fun optionalUser(): User? = users[uid]?.takeIf { token.isNotEmpty() && it.token == token }
    private fun user(): User = optionalUser() ?: fail("登录已失效，请重新登录", 81010)

    private fun login(b: JsonObject): JsonObject {
        val phone = b.str("phone", "userPhone", "mobile") ?: ""
        val code = b.int("code", "smsCode", "verifyCode", "verificationCode")
        if (code == null || smsCodes[phone]?.toInt() != code) fail("验证码错误")
        smsCodes -= phone
        val u = users.values.firstOrNull { it.phone == phone }
            ?: User((users.keys.maxOrNull() ?: 0) + 1, phone, "用户" + phone.takeLast(4)).also { users[it.userId] = it }
        u.token = UUID.randomUUID().toString().replace("-", "")
        msg = "登录成功"
        return obj("userInfo" to userInfo(u), "token" to u.token, "cartQuantity" to u.cart.sumOf { it.cartNum })
    }

    private fun userInfo(u: User) = obj("userId" to u.userId, "phone" to u.phone, "nickname" to u.nickname,
        "headUrl" to "{base}/img/head${u.userId}.png", "vipExpiryTime" to (if (u.vipExpiry > 0) time.format(Date(u.vipExpiry)) else null))

    private fun saveAddress(u: User, b: JsonObject): JsonObject {
        if (b.str("userName").isNullOrBlank() || b.str("userPhone").isNullOrBlank()) fail("请填写收货人和手机号")
        val id = b.int("addId", "id", "addrId")
        val a = if (id != null && id > 0) u.addresses.firstOrNull { it.int("addId") == id } ?: fail("地址不存在")
        else JsonObject().also { it.addProperty("addId", ++seq); u.addresses += it }
        listOf("userName", "userPhone", "province", "city", "area", "community", "street", "address", "userAddress", "lng", "lat")
            .forEach { n -> b.str(n)?.let { a.addProperty(n, it) } }
        val default = b.int("isDefault", "default") ?: 0
        if (default == 1) u.addresses.forEach { it.addProperty("isDefault", 0) }
        a.addProperty("isDefault", default)
        msg = "保存成功"
        return obj("addId" to a.int("addId"))
    }

    // ---- goods and feed
    private fun stock(g: JsonObject) = g.int("goodsQuantity")!!
    private fun now() = time.format(Date())
    private fun firstString(b: JsonObject) = b.entrySet().firstOrNull { it.value.isJsonPrimitive }?.value?.asString ?: ""

    private fun goodsJson(g: JsonObject, u: User?): JsonObject = g.deepCopy().apply {
        remove("attr")
        val id = int("goodsId")!!
        addProperty("goodsThumbnail", "{base}/img/goods$id.png")
        addProperty("cartQuantity", u?.cart?.firstOrNull { it.goodsId == id }?.cartNum ?: 0)
        addProperty("remind", if (u != null && id in u.reminders) 1 else 0)
    }

    private fun cartJson(r: CartRow, u: User) = obj("cartId" to r.cartId, "goodsId" to r.goodsId, "cartNum" to r.cartNum,
        "isCheck" to r.isCheck, "goodsInfo" to goodsJson(goods[r.goodsId]!!, u))

    private fun catJson(c: JsonObject) = obj("catId" to c.int("catId"), "catName" to c.str("catName"), "name" to c.str("catName"),
        "catImg" to "{base}/img/cat${c.int("catId")}.png")

    private fun hasService(b: JsonObject): Boolean {
        val s = data.getAsJsonObject("service")
        val lng = b.dbl("lng", "longitude") ?: 0.0
        val lat = b.dbl("lat", "latitude") ?: 0.0
        return (lng == 0.0 && lat == 0.0) || (abs(lng - s.dbl("lng")!!) < 1 && abs(lat - s.dbl("lat")!!) < 1)
    }

    private fun home(b: JsonObject): JsonObject {
        val u = optionalUser()
        val sections = data.objects("sections").map { s ->
            obj("catId" to s.int("catId"), "catName" to s.str("catName"), "catImg" to s.str("catImg"),
                "goodsList" to s.getAsJsonArray("goodsIds").map { goods[it.asInt]!! }.filter { stock(it) > 0 }.map { goodsJson(it, u) })
        }
        return obj("hasGoods" to goods.isNotEmpty(), "hasService" to hasService(b), "popUpAd" to data["popUpAd"],
            "cartQuantity" to (u?.cart?.sumOf { it.cartNum } ?: 0), "banner" to data["banner"], "feature" to data["feature"],
            "category" to data.objects("categories").map { catJson(it) }, "subCategory" to sections,
            "outStock" to goods.values.filter { stock(it) == 0 }.map { goodsJson(it, u) },
            "newUser" to (u == null || ordersOf(u).isEmpty()))
    }

    private fun categoryPage(b: JsonObject): JsonObject {
        val u = optionalUser()
        val id = b.int("catId", "categoryId") ?: 0
        val cat = data.objects("categories").firstOrNull { c -> c.int("catId") == id || c.objects("subs").any { it.int("catId") == id } }
            ?: fail("分类不存在")
        val subs = cat.objects("subs")
        val inCat = goods.values.filter { g -> subs.any { it.int("catId") == g.int("catId") } }
        return obj("banner" to listOf(obj("bannerImg" to "{base}/img/catbanner${cat.int("catId")}.png", "bannerType" to 2)),
            "category" to subs.map { s ->
                catJson(s).apply { add("goodsList", json(inCat.filter { it.int("catId") == s.int("catId") && stock(it) > 0 }.map { goodsJson(it, u) })) }
            },
            "outStock" to inCat.filter { stock(it) == 0 }.map { goodsJson(it, u) },
            "hasGoods" to inCat.isNotEmpty(), "hasService" to hasService(b))
    }

    private fun details(id: Int): JsonObject {
        val g = goods[id] ?: fail("商品不存在")
        val u = optionalUser()
        val a = g.getAsJsonArray("attr").map { it.asString }
        return obj("goodsInfo" to goodsJson(g, u),
            "goodsPic" to (1..3).map { obj("goodsImg" to "{base}/img/goods${id}_$it.png") },
            "goodsAttributes" to obj("specifications" to a[0], "weight" to a[1], "packaging" to a[2], "shelfLife" to a[3], "storage" to a[4]),
            "goodsDetailsPic" to (1..2).map { obj("detailsImg" to "{base}/img/goods${id}_d$it.png") },
            "recomGoods" to goods.values.filter { it.int("catId") == g.int("catId") && it.int("goodsId") != id && stock(it) > 0 }
                .ifEmpty { goods.values.filter { stock(it) > 0 && it.int("goodsId") != id }.take(4) }.map { goodsJson(it, u) })
    }

    // ---- cart and orders
    fun setCart(u: User, goodsId: Int, n: Int): JsonObject {
        val g = goods[goodsId] ?: fail("商品不存在")
        val row = u.cart.firstOrNull { it.goodsId == goodsId }
        if (n > stock(g)) fail(if (stock(g) == 0) "商品已售罄" else "库存不足，最多可购买${stock(g)}件")
        when {
            n <= 0 -> { u.cart.remove(row); msg = "已从购物车移除" }
            row == null -> { u.cart += CartRow(++seq, goodsId, n); msg = "已加入购物车" }
            else -> { msg = if (n > row.cartNum) "已加入购物车" else "修改成功"; row.cartNum = n }
        }
        return obj("cartQuantity" to u.cart.sumOf { it.cartNum }, "cartNum" to maxOf(n, 0))
    }

    /** The goods list of the request ({goodsId, goodsQuantity|cartNum}), else the checked cart rows. */
    private fun requestedGoods(u: User, b: JsonObject): List<Pair<JsonObject, Int>> {
        val list = b.entrySet().map { it.value }.firstOrNull { it.isJsonArray && it.asJsonArray.any { e -> e.isJsonObject } }?.asJsonArray
        return list?.map { it.asJsonObject }?.map { (goods[it.int("goodsId") ?: 0] ?: fail("商品不存在")) to (it.int("goodsQuantity", "cartNum", "quantity") ?: 1) }
            ?: u.cart.filter { it.isCheck == 1 }.map { goods[it.goodsId]!! to it.cartNum }
    }

    private fun ordersOf(u: User) = orders.filter { it.int("userId") == u.userId && it.bool("deleted") != true }
    private fun state(o: JsonObject) = o.int("orderState")!!
    private fun counts(u: User) = (0..3).associate { s -> s.toString() to ordersOf(u).count { state(it) == s } }
    private fun order(b: JsonObject): JsonObject {
        val u = user()
        val id = b.int("orderId", "id") ?: fail("订单不存在")
        return ordersOf(u).firstOrNull { it.int("orderId") == id } ?: fail("订单不存在")
    }

    fun createOrder(u: User, b: JsonObject): JsonObject {
        val address = u.addresses.firstOrNull { it.int("addId") == b.int("addId", "addressId") } ?: fail("请选择收货地址")
        val items = requestedGoods(u, b).filter { it.second > 0 }
        if (items.isEmpty()) fail("请选择商品")
        items.forEach { (g, n) -> if (n > stock(g)) fail("${g.str("goodsName")}库存不足") }
        val lines = items.map { (g, n) ->
            val price = g[if (u.isVip) "vipPrice" else "marketPrice"].asBigDecimal
            g.addProperty("goodsQuantity", stock(g) - n)
            g.addProperty("salesNum", g.int("salesNum")!! + n)
            obj("goodsId" to g.int("goodsId"), "goodsName" to g.str("goodsName"), "goodsThumbnail" to "{base}/img/goods${g.int("goodsId")}.png",
                "price" to price, "goodsQuantity" to n, "subTotal" to price.multiply(BigDecimal(n)))
        }
        val ids = items.map { it.first.int("goodsId") }
        u.cart.removeIf { it.goodsId in ids }
        val id = ++seq
        val total = lines.fold(BigDecimal.ZERO) { s, l -> s.add(l["subTotal"].asBigDecimal) }
        val o = obj("orderId" to id, "orderNo" to SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + id, "userId" to u.userId,
            "orderState" to 0, "creTime" to now(), "totalPrice" to total,
            "scheduledCompleteEndTime" to (b.str("scheduledCompleteEndTime", "date", "scheduledTime") ?: time.format(Date(System.currentTimeMillis() + 3600_000))),
            "remark" to b.str("remark"), "courierName" to "配送员小李", "courierPhone" to "13000000001",
            "userAddInfo" to address.deepCopy(), "goodsList" to lines, "goodsInfoList" to lines)
        orders += o
        msg = "下单成功"
        return obj("orderId" to id, "orderNo" to o.str("orderNo"), "totalPrice" to total)
    }

    private fun cancel(o: JsonObject): Any? {
        if (state(o) !in 0..1) fail("订单当前不可取消")
        o.getAsJsonArray("goodsList").map { it.asJsonObject }.forEach { l ->
            goods[l.int("goodsId")]?.let {
                it.addProperty("goodsQuantity", stock(it) + l.int("goodsQuantity")!!)
                it.addProperty("salesNum", it.int("salesNum")!! - l.int("goodsQuantity")!!)
            }
        }
        o.addProperty("orderState", -1)
        msg = "订单已取消"
        return null
    }

    // ---- payment
    private fun plan(id: Int) = data.objects("vipPlans").firstOrNull { it.int("vipPriceId") == id } ?: fail("会员套餐不存在")

    private fun payOrder(o: JsonObject, payType: Int): JsonObject {
        if (state(o) != 0) fail("订单状态已变更，无需支付")
        return payInfo(false, o.int("orderId")!!, user(), o["totalPrice"].asBigDecimal, "订单" + o.str("orderNo"), payType)
    }

    private fun payInfo(vip: Boolean, ref: Int, u: User, amount: BigDecimal, subject: String, payType: Int): JsonObject {
        val no = "T" + System.currentTimeMillis() + (++seq)
        trades[no] = Trade(vip, ref, u.userId, payType)
        // The Alipay order string and the WeChat fields carry the fixed signature "stub", so
        // neither payment SDK can complete a real payment with them; the trade is marked paid only
        // when notifyPaid receives its tradeNo.
        return obj("tradeNo" to no, "payType" to payType,
            "prepayInfo" to "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=$no&total_amount=${amount.setScale(2)}&subject=$subject&sign_type=RSA2&sign=stub",
            "appId" to "YOUR_WX_APP_ID", "partnerId" to "1900000000", "prepayId" to no,
            "nonceStr" to UUID.randomUUID().toString().replace("-", ""), "timestamp" to (System.currentTimeMillis() / 1000).toString(),
            "packageValue" to "Sign=WXPay", "sign" to "stub")
    }

    /** The payment stand-in's notice: marks the trade's order or membership paid. False for an unknown trade. */
    fun notifyPaid(tradeNo: String, payType: Int?): Boolean {
        val t = trades[tradeNo] ?: return false
        val u = users[t.userId] ?: return false
        if (!t.paid) {
            if (t.vip) {
                u.vipExpiry = maxOf(u.vipExpiry, System.currentTimeMillis()) + plan(t.ref).int("vipDays")!! * 86_400_000L
            } else {
                val o = orders.firstOrNull { it.int("orderId") == t.ref } ?: return false
                if (state(o) == 0) {
                    o.addProperty("orderState", 1)
                    o.addProperty("payType", payType ?: t.payType)
                }
            }
            t.paid = true
        }
        return true
    }
}
