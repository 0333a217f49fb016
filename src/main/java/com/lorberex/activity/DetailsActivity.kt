/*
 * Shows one goods' details. requestDetails sends 3008, and the reply goes to
 * RequestDetailsCallback together with the shared items list; parseItems turns the details JSON
 * into DetailsAdapter rows and sets goods and goodsAttributes. The bottom button reads 加入购物车 when
 * stock is positive. Otherwise showNoGoods and refreshDetails turn it into a reminder toggle
 * driven by goods.remind, with set (2012) and cancel (2013) requests that first require login.
 * Cart updates arrive over EventBus as ShoppingCart events between onCreate and onDestroy; they
 * move the badge and make finish report change as true.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.adapter.DetailsAdapter
import com.lorberex.api.ApiClient
import com.lorberex.delayClick
import com.lorberex.model.Body
import com.lorberex.model.CommitFeedbackRequestBody
import com.lorberex.model.Goods
import com.lorberex.model.GoodsAttributes
import com.lorberex.model.GoodsDetailsPic
import com.lorberex.model.GoodsPic
import com.lorberex.model.ItemEntity
import com.lorberex.model.ShoppingCart
import com.lorberex.setToolbar
import com.lorberex.util.LocationUtils
import com.lorberex.view.LoadProgressDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * 商品详情：轮播图、商品信息、规格属性、详情图片和推荐商品，底部加入购物车或到货提醒。
 * Opened with extras "goodsId" and "cartQuantity" (the cart total shown on the badge).
 */
class DetailsActivity : AppCompatActivity() {

    lateinit var loadProgressDialog: LoadProgressDialog
    /**
     * Not assigned in this class; parseItems only schedules a redraw when it is non-null.
     */
    var adapter: DetailsAdapter? = null
    /**
     * The same list instance is handed to every RequestDetailsCallback, so each reload reuses it.
     */
    val items = ArrayList<ItemEntity>()

    /**
     * Set by parseItems; showRemindFirst and showRemindSecond use goods!!, so they need a finished
     * load.
     */
    var goods: Goods? = null
    /**
     * Only replaced when a reply has goodsAttributes, so an older value survives a reply without
     * them.
     */
    var goodsAttributes: GoodsAttributes? = null

    // 购物车角标，显示购物车商品总数
    var badge: Badge? = null
    var cartQuantity: Int = 0

    // 本页改动过购物车时，返回时通知上一页刷新
    private var cartChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        EventBus.getDefault().register(this)
        loadProgressDialog = LoadProgressDialog(this, R.style.loading_dialog)
        setToolbar(this, "商品详情", findViewById(R.id.toolbar))

        findViewById<RecyclerView>(R.id.details_rv_list).layoutManager = LinearLayoutManager(baseContext)

        // Falls back to JiBianApplication.cartQuantity when the opener sends no cartQuantity.
        cartQuantity = intent.getIntExtra("cartQuantity", JiBianApplication.cartQuantity)
        badge = QBadgeView(baseContext)
                .bindTarget(findViewById<View>(R.id.details_fl_cart))
                .setBadgeNumber(cartQuantity)
                .setBadgeTextSize(10f, true)
                .setBadgeBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setBadgeGravity(Gravity.END or Gravity.TOP)
        // 购物车图标打开购物车页
        findViewById<View>(R.id.details_fl_cart).delayClick {
            // Request code 9 makes onActivityResult reload on any return from the cart, whatever
            // its result.
            startActivityForResult(Intent(this, FragmentActivity::class.java).putExtra("type", 9), 9)
        }
        // 网络错误时点击重新加载
        findViewById<LinearLayout>(R.id.network_error).delayClick(DetailsActionLambda(this))

        requestDetails()
    }

    /**
     * 请求商品详情 (3008)
     */
    fun requestDetails() {
        loadProgressDialog.show()
        // A missing goodsId extra sends 0; for id 15 the body is {'goodsId':15}.
        val req = "{'goodsId':" + intent.getIntExtra("goodsId", 0) + "}"
        ApiClient.request(Body(baseContext, 3008, req)).enqueue(RequestDetailsCallback(this, items))
    }

    /**
     * Reloads the page (retry after a failed load); attributes are the ones shown so far, null
     * before the first load. The reply replaces them.
     */
    fun updateDetails(attributes: GoodsAttributes?) {
        requestDetails()
    }

    /**
     * Turns the details data into the list rows: banner, info, attributes, one row per detail
     * picture, then the recommendations.
     */
    fun parseItems(data: JsonObject): Collection<ItemEntity>? {
        val gson = Gson()
        val list = ArrayList<ItemEntity>()
        // Gson returns null when goodsInfo is absent, and the goods!! below then throws.
        goods = gson.fromJson<Goods>(data["goodsInfo"], GoodsType().type)
        data["goodsPic"]?.let {
            list.add(ItemEntity(DetailsAdapter.BANNER, gson.fromJson<List<GoodsPic>>(it, GoodsPicListType().type)))
        }
        // Absent keys add no row. Example: all keys present and three detail pictures give
        // 1+1+1+3+1 = 7 rows.
        list.add(ItemEntity(DetailsAdapter.GOODS_INFO, goods!!))
        data["goodsAttributes"]?.let {
            goodsAttributes = gson.fromJson<GoodsAttributes>(it, GoodsAttributesType().type)
            list.add(ItemEntity(DetailsAdapter.ATTRIBUTES, goodsAttributes!!))
        }
        data["goodsDetailsPic"]?.let {
            gson.fromJson<List<GoodsDetailsPic>>(it, GoodsDetailsPicListType().type).forEach { pic ->
                list.add(ItemEntity(DetailsAdapter.PICTURE, pic))
            }
        }
        data["recomGoods"]?.let {
            list.add(ItemEntity(DetailsAdapter.RECOMMEND, gson.fromJson<List<Goods>>(it, GoodsListType().type)))
        }
        // The label only changes when stock is positive; sold-out handling is left to showNoGoods.
        if (goods!!.goodsQuantity > 0) {
            findViewById<Button>(R.id.details_bt_add_cart).text = "加入购物车"
        }
        // On a reload the callback refills the list the adapter already shows once this returns
        adapter?.let { shown ->
            findViewById<RecyclerView>(R.id.details_rv_list).post { shown.notifyDataSetChanged() }
        }
        return list
    }

    // 该商品已在购物车中的数量
    fun cartCount(): Int = goods?.cartQuantity ?: 0

    /**
     * Does nothing while goods is still null.
     */
    fun cartCount(count: Int) {
        goods?.cartQuantity = count
    }

    /**
     * 商品售罄：底部按钮变为到货提醒
     */
    fun showNoGoods() {
        refreshDetails()
    }

    /**
     * Redraws the sold-out button from goods.remind: 到货提醒 sets a reminder, 取消提醒 cancels it.
     */
    fun refreshDetails() {
        val button = findViewById<Button>(R.id.details_bt_add_cart)
        // remind == 1 means a reminder is set; any other value, or no goods yet, shows 到货提醒.
        if (goods?.remind == 1) {
            button.text = "取消提醒"
            // delayClick replaces the listener, so each redraw leaves exactly one handler on the
            // button.
            button.delayClick(RemindSecondLambda(this))
        } else {
            button.text = "到货提醒"
            button.delayClick(RemindFirstLambda(this))
        }
    }

    /**
     * 设置到货提醒 (2012, feedbackType 2)
     */
    fun showRemindFirst() {
        // A logged-out user goes to login with request 8 and the reminder is not sent; the page
        // reloads only if login returns result 2 or 8.
        if (!LocationUtils.isLoggedIn(baseContext)) {
            startActivityForResult(Intent(baseContext, LoginActivity::class.java), 8)
            return
        }
        loadProgressDialog.show()
        // Feedback type 2 carries the goods name, the stored location fields and the goods id.
        val req = Gson().toJson(CommitFeedbackRequestBody(2, goods!!.goodsName.toString(),
                LocationUtils.getLongitude(baseContext), LocationUtils.getLatitude(baseContext),
                LocationUtils.getProvince(baseContext), LocationUtils.getCity(baseContext),
                LocationUtils.getDistrict(baseContext), LocationUtils.getArea(baseContext),
                LocationUtils.getAddress(baseContext), LocationUtils.streetNumber(baseContext),
                goods!!.goodsId, LocationUtils.getStreet(baseContext)))
        ApiClient.request(Body(baseContext, 2012, req)).enqueue(JoinReminderCallback(this))
    }

    /**
     * 取消到货提醒 (2013)
     */
    fun showRemindSecond() {
        if (!LocationUtils.isLoggedIn(baseContext)) {
            startActivityForResult(Intent(baseContext, LoginActivity::class.java), 8)
            return
        }
        loadProgressDialog.show()
        ApiClient.request(Body(baseContext, 2013, "{'goodsId':" + goods!!.goodsId + "}")).enqueue(CancelReminderCallback(this))
    }

    // 购物车变化：更新角标；本商品的数量随之更新
    @Subscribe
    fun onReceiveShoppingCartUpdate(shoppingCart: ShoppingCart) {
        // Any cart event marks a change, even one for other goods.
        cartChanged = true
        cartQuantity = JiBianApplication.cartQuantity
        badge?.setBadgeNumber(cartQuantity)
        // Only this goods' count follows the event's cartNum.
        if (shoppingCart.goodsInfo?.goodsId == goods?.goodsId) {
            cartCount(shoppingCart.cartNum)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 登录(2)或从购物车、其他详情页返回后，重新加载数量
        if (resultCode == 2 || requestCode == 9 || resultCode == 8) {
            // A return from login (result 2), from the cart (request 9) or from a page reporting
            // result 8 refreshes the badge and reloads the details.
            cartQuantity = JiBianApplication.cartQuantity
            badge?.setBadgeNumber(cartQuantity)
            requestDetails()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item!! throws on null; the up button closes the page.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Result 8 tells the opener to refresh its cart figures; "change" is true when the cart was
     * changed here.
     */
    override fun finish() {
        // Set in finish so every exit through finish, including Back and the up button, reports
        // result 8 and the cartChanged flag.
        setResult(8, Intent().putExtra("change", cartChanged))
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register in onCreate, so no event reaches a destroyed page.
        EventBus.getDefault().unregister(this)
    }
}
