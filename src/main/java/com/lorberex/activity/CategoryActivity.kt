/*
 * Shows a category's item list: requestList posts the category id from the launching Intent, plus
 * the longitude and latitude held in PreferenceUtils, and hands the reply to
 * CategoryRequestCallback. A Baidu LocationClient started by initLocation gives a one-shot fix.
 * Its listener stores a network fix in preferences before reloading, and on any other result
 * reloads with the stored values and may ask for location permission. EasyPermissions results come
 * back through the permission callbacks: a grant starts positioning and a denial opens hintDialog.
 * EventBus, registered in onCreate and unregistered in onDestroy, keeps the cart badge and the
 * goods in homeList current. Two dialogs drive the service-provider application.
 */
package com.lorberex.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.google.gson.Gson
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.adapter.HomeAdapter
import com.lorberex.constants.locationRequest
import com.lorberex.api.ApiClient
import com.lorberex.delayClick
import com.lorberex.dialog.HintDialog
import com.lorberex.model.Body
import com.lorberex.model.CategroyRequestBody
import com.lorberex.model.Goods
import com.lorberex.model.ItemEntity
import com.lorberex.model.LocationEntity
import com.lorberex.model.ShoppingCart
import com.lorberex.util.BaiduLocationHelper
import com.lorberex.util.PreferenceUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pub.devrel.easypermissions.EasyPermissions
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class CategoryActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Replaced with a new Dialog on every showApplyServiceDialog call, so it always holds the most
     * recently built apply dialog.
     */
    var applyServiceDialog: Dialog? = null

    var mShouldScroll: Boolean = false
    var mToPosition: Int = 0
    /**
     * Holds the launching Intent's extras; requestList and onCreate dereference it with !!, so the
     * activity must be started with extras carrying "catId" and "catName".
     */
    var sourceBundle: Bundle? = null
    /**
     * Badge on the toolbar menu layout; it is reset to JiBianApplication.cartQuantity on cart
     * events and on the (6, 8) activity result.
     */
    var cartTabView: Badge? = null
    val smallCateIndex = ArrayList<Int>()

    /**
     * Forwarding to EasyPermissions is what routes the system result into onPermissionsGranted or
     * onPermissionsDenied below.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Only the location request code is handled. The one shared hintDialog gets a new click
     * listener before each show, so the listener from an earlier denial is replaced.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (locationRequest == requestCode) {
            // 权限被永久拒绝则引导用户到系统设置开启定位权限, 否则提示重新申请
            if (EasyPermissions.somePermissionPermanentlyDenied(this@CategoryActivity, perms)) {
                hintDialog.setOnClickListener(PermissionDenyDialogListener(this))
                hintDialog.show()
                hintDialog.setText("定位失败", "请到系统设置页开启定位权限，没有定位权限，无法获取到附近的商品哦！", "去开启", "取消")
            } else {
                //没有给定位权限
                hintDialog.setOnClickListener(PermissionDenyRetryListener(this))
                hintDialog.show()
                hintDialog.setText("定位失败", "点击确定后申请定位权限！", "确定", "取消")
            }

        }
    }

    /**
     * A grant of the location request starts positioning, which ends in requestList from the
     * location callback.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (locationRequest == requestCode) {
            initLocation()
        }
    }


    /**
     * Built on first use and then reused for every later denial.
     */
    val hintDialog: HintDialog by lazy {
        val hintDialogFactory = HintDialogFactory(this)
        hintDialogFactory()
    }

    /**
     * Each call creates a fresh client and listener; because the listener stops and unregisters
     * itself on its first callback, one call yields at most one location result.
     */
    private fun initLocation() {
        mLocationClient = BaiduLocationHelper.initLocationClient(applicationContext)
        homeLocationListerner = CategoryLocationListerner()
        mLocationClient!!.registerLocationListener(homeLocationListerner)
        mLocationClient!!.start()
    }

    /**
     * Inner class, so it reaches mLocationClient and the activity's views and methods directly.
     */
    inner class CategoryLocationListerner : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            // Stopping and unregistering on the first callback makes this a single fix rather than
            // continuous tracking.
            mLocationClient!!.stop()
            Logger.d("CategoryActivity+进入定位回调，关闭回调")
            // 取消位置监听
            mLocationClient!!.unRegisterLocationListener(this)
            // location!! throws if the SDK passes null.
            val latitude = location!!.latitude   //获取纬度信息
            val lng = location.longitude    //获取经度信息
            val address = location.addrStr  //获取详细地址信息
            val poiList = location.poiList
            val province = location.province
            val city = location.city
            val area = location.district
            val street = location.street
            // Only a result whose locType is TypeNetWorkLocation is treated as success; every
            // other locType takes this branch.
            if (BDLocation.TypeNetWorkLocation != location.locType) {
                // The safe call leaves this a no-op when the layout has no view with that id.
                findViewById<SmartRefreshLayout>(R.id.layout_home_refresh)?.finishRefresh()
                val poiName = findViewById<TextView>(R.id.tv_home_poi)
                poiName.text = "定位失败"

                // 定位失败
                requestList()
                // When permission is missing, ask for it. When it is already held, the failure
                // came from elsewhere, so only the code is logged.
                if (!EasyPermissions.hasPermissions(this@CategoryActivity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // 没有定位权限
                    requestLocationPermissions()
                } else {
                    Logger.d("定位失败，错误码：${location.locType}")
                }
            } else {
                //保存位置信息
                PreferenceUtils.put(baseContext,"lng",lng)
                PreferenceUtils.put(baseContext,"lat",latitude)
                PreferenceUtils.put(baseContext,"province",province)
                PreferenceUtils.put(baseContext,"city",city)
                PreferenceUtils.put(baseContext,"poi",poiList.firstOrNull()?.name ?: address)
                PreferenceUtils.put(baseContext,"area",area)
                PreferenceUtils.put(baseContext,"address",address)
                PreferenceUtils.put(baseContext,"street",street)
                //请求列表
                requestList()
            }
        }

    }

    /**
     * Runs inside with(baseContext), so the Body gets the Context as its first argument while the
     * callback gets the activity. The request is enqueued asynchronously and the list is not
     * touched here.
     */
    fun requestList() {
        with(baseContext!!) {
            val gson = Gson()
            val catId = sourceBundle!!.getInt("catId")
            val longitude = (PreferenceUtils.get(baseContext,"lng",0.0) as String).toDouble()
            val latitude = (PreferenceUtils.get(baseContext,"lat",0.0) as String).toDouble()
            val reqBody = gson.toJson(CategroyRequestBody(catId,longitude,latitude))
            val body = Body(this, 3009, reqBody)
            ApiClient.request(body)
                    .enqueue(CategoryRequestCallback(this@CategoryActivity))
        }
    }

    /**
     * When both permissions are already held, this reloads the list without starting positioning.
     * Otherwise the answer arrives later through onPermissionsGranted or onPermissionsDenied with
     * the locationRequest code.
     */
    fun requestLocationPermissions() {
        if (EasyPermissions.hasPermissions(this@CategoryActivity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestList()
        } else {
            EasyPermissions.requestPermissions(this@CategoryActivity, "需要获取定位权限才能正常使用", locationRequest, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * The dialog is built once and then reused, so hasGoods and hasService only affect the hint
     * text if they are set before the first call.
     */
    fun showApplyServiceProviderDialog() {
        if (applyServiceProviderDialog == null) {
            initApplyServiceProviderDialog()
        }
        applyServiceProviderDialog?.show()
    }

    /**
     * window.requestFeature has to run before setContentView, which is why the feature request
     * comes before the view is inflated and attached.
     */
    private fun initApplyServiceProviderDialog() {
        applyServiceProviderDialog = Dialog(this)
        applyServiceProviderDialog?.setCanceledOnTouchOutside(true)
        applyServiceProviderDialog?.setCancelable(true)
        val window = applyServiceProviderDialog?.window
        if (window != null) {
            window.setGravity(Gravity.CENTER_VERTICAL)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setWindowAnimations(R.style.select_apply_method_animation)
            val view = View.inflate(this, R.layout.dialog_apply_service_providers, null)
            //如果还没有提交服务商，已经申请了提货
            if (!hasGoods && hasService){
                val hintText = view.findViewById<TextView>(R.id.applyServiceProviderHint)
                hintText.text = "服务商已打样，您要不要申请服务商呢？"
            }
            val dismiss = view.findViewById<ImageView>(R.id.dialogApplyServiceClose)
            dismiss.delayClick(DismissProviderDialogAction(this))
            val applyProvider = view.findViewById<Button>(R.id.applyServiceProvider)
            applyProvider.delayClick(ApplyServiceClickAction(view, this))
            val applyService = view.findViewById<Button>(R.id.applyService)
            applyService.delayClick(LocationSubmitClickAction(view, this))
            window.setContentView(view)
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        }
    }

    /**
     * Built lazily by showApplyServiceProviderDialog; hasService and hasGoods, both false by
     * default, are read only while it is built.
     */
    var applyServiceProviderDialog: Dialog? = null
    var hasService = false
    var hasGoods = false

    /**
     * The dialog is rebuilt on each call, so it always shows the entity passed in, for example the
     * location returned on the (23, 16) result.
     */
    fun showApplyServiceDialog(locationEntity: LocationEntity) {
        //初始化Dialog，填充数据
        initApplyServiceDialog(locationEntity)
        applyServiceDialog?.show()
    }

    /**
     * Fills the POI text and the concatenated address from entity. The cancel, address and commit
     * actions each receive the same entity.
     */
    private fun initApplyServiceDialog(entity: LocationEntity) {
        applyServiceDialog = Dialog(this)
        applyServiceDialog?.setCanceledOnTouchOutside(true)
        applyServiceDialog?.setCancelable(true)
        val window = applyServiceDialog?.window
        if (window != null) {
            window.setGravity(Gravity.CENTER_VERTICAL)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setWindowAnimations(R.style.select_apply_method_animation)
            val view = View.inflate(this, R.layout.dialog_apply_service, null)
            val poi = view.findViewById<TextView>(R.id.applyServicePoi)
            poi.text = entity.poiName
            val address = view.findViewById<TextView>(R.id.applyServiceAddress)
            address.text = entity.province + entity.city + entity.district + entity.addr
            val cancleButton = view.findViewById<Button>(R.id.applyCancle)
            cancleButton.delayClick(DismissApplyDialogAction(this, entity))
            val addressInfo = view.findViewById<LinearLayout>(R.id.addressInfo)
            addressInfo.delayClick(SelectAddressAction(view,this,entity))
            val applyCommit = view.findViewById<Button>(R.id.applyCommit)
            applyCommit.delayClick(SubmitApplyServiceAction(view,this,entity))
            window.setContentView(view)
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Set by initLocation; the listener's !! calls depend on initLocation having run before it
     * fires.
     */
    var mLocationClient: LocationClient? = null
    var homeLocationListerner: CategoryLocationListerner? = null
    /**
     * EventBus is registered before the first requestList, so cart and goods events can update the
     * screen from the start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        EventBus.getDefault().register(this)
        sourceBundle = intent.extras
        // Pull-to-refresh is switched off here, while the refresh listener set later in this
        // method still calls requestList.
        findViewById<SmartRefreshLayout>(R.id.layout_category_refresh).setEnableRefresh(false)
        val title = findViewById<TextView>(R.id.toolbar_title)
        title.text = sourceBundle!!.getString("catName")
        findViewById<LinearLayout>(R.id.toolbar_menu_ll_category).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.toolbar_category_shopping_cart)
                .setOnClickListener {
                    // The route payload is a JSON object whose "route" field repeats the
                    // shopping-cart scheme passed as the target.
                    val homeRouter = HomeRouter()
                    homeRouter.routerTo(this,Scheme.SHOPPING_CART_FRAGMENT,"{\"route\":\"${Scheme.SHOPPING_CART_FRAGMENT}\"}")
                }
        findViewById<ImageView>(R.id.toolbar_category_search)
                .setOnClickListener {
                    startActivity(Intent(this@CategoryActivity,SearchActivity::class.java))
                }
        // The toolbar must be installed as the action bar before supportActionBar is read with !!.
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        val recyclerView = findViewById<RecyclerView>(R.id.category_list)
        recyclerView.layoutManager = LinearLayoutManager(baseContext)
        // The badge starts at the global cart count as it stands when the activity is created.
        cartTabView = QBadgeView(baseContext)
                .bindTarget(findViewById<LinearLayout>(R.id.toolbar_menu_ll_category))
                .setBadgeNumber(JiBianApplication.cartQuantity)
                .setBadgeTextSize(12f,true)
                .setBadgeBackgroundColor(R.color.colorAccent)
                .setBadgeGravity(Gravity.END or Gravity.TOP)
                .setBadgeTextColor(ContextCompat.getColor(this,R.color.colorAccent))
                .setBadgePadding(3f,true)
        findViewById<SmartRefreshLayout>(R.id.layout_category_refresh).setOnRefreshListener {
            requestList()
        }
        //请求列表
        requestList()
    }

    /**
     * The event handlers scan homeList and redraw through adapter; while adapter is null, model
     * changes are made without a redraw.
     */
    var adapter: HomeAdapter? = null
    val homeList: ArrayList<ItemEntity>? = ArrayList()

    /**
     * The toolbar's up arrow maps to android.R.id.home and ends the activity, and the item still
     * goes to super.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A holder receives selection callbacks through this interface once it is registered with
     * setCategoryTabHolderListener.
     */
    interface TabHolderListener {
        fun selectTab(position: Int)
    }

    var tabHolderListener: TabHolderListener? = null
    fun setCategoryTabHolderListener(tabHolderListener: TabHolderListener) {
        this.tabHolderListener = tabHolderListener
    }

    /**
     * setScrollPosition with offset 0f places the indicator exactly on the tab at position; the
     * safe call covers a layout without the small-category TabLayout.
     */
    fun selectTab(position: Int) {
        val smallcatct = findViewById<TabLayout>(R.id.category_ct_small_category)
        smallcatct?.setScrollPosition(position,0f,true)
    }

    /**
     * Every exit through finish(), including the up arrow and the default back handling, returns
     * result code 6 to the caller.
     */
    override fun finish() {
        setResult(6)
        super.finish()
    }

    /**
     * Two request/result pairs are handled. With (6, 8) the badge and the list are refreshed. With
     * (23, 16), the apply dialog is reopened with the returned "location" only when "isChange" is
     * true; data!! throws if no Intent comes back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 6 && resultCode == 8) {
            cartTabView!!.setBadgeNumber(JiBianApplication.cartQuantity)
            requestList()
        }
        if (23 == requestCode && 16 == resultCode) {
            //申请服务商，选择地址
            if (data!!.getBooleanExtra("isChange", false))
                showApplyServiceDialog(data.getParcelableExtra<LocationEntity>("location")!!)
        }
    }

    //滑动到指定位置
    fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // Example: with items 10 to 15 visible, position 12 gives movePosition 2, so the view
        // scrolls by that child's top and item 12 lands at the top edge. Position 5 jumps
        // directly, and position 30 takes the smooth-scroll branch.
        val firstItem = mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        if (position < firstItem) { // 第一种可能:跳转位置在第一个可见位置之前
            // The target is above the screen, so LinearLayoutManager brings it in at the top edge
            // and no second move is needed.
            mRecyclerView.scrollToPosition(position)
        } else if (position <= lastItem) { // 第二种可能:跳转位置在第一个可见项之后，最后一个可见项之前 ，从上方开始计算位移，最顶部或者距离最顶部高度增加或者减少
            val movePosition = position - firstItem
            // Guards getChildAt against an index outside the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.scrollBy(0, top)
            }
        } else { // 第三种可能:跳转位置在最后可见项之后，则先假设滑动至该位置，再次移动。
            // smoothScrollToPosition only brings the target in at the bottom edge. mToPosition and
            // mShouldScroll record that a second move is still pending, made when the scroll stops.
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }
    }

    @Subscribe
    fun onReceiveShoppingCartUpdate(shoppingCart : ShoppingCart){
        // The badge is refreshed from the global count even when no listed goods match the event.
        cartTabView!!.setBadgeNumber(JiBianApplication.cartQuantity)
        val list = homeList
        if (list != null) {
            // Each item with viewType 2 is cast to Goods and compared by goodsId. A match takes
            // the event's cartNum, and the whole adapter is notified once per match. goodsInfo!!
            // throws when the event carries none.
            for (index in 0 until list.size){
                if (list[index].viewType == 2){
                    if (shoppingCart.goodsInfo!!.goodsId == (list[index].viewData as Goods).goodsId) {
                        (list[index].viewData as Goods).cartQuantity = shoppingCart.cartNum
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Receives every String posted on the default bus; only "requestCate" triggers a reload.
     */
    @Subscribe
    fun onRequestCate(type: String){
        if (type == "requestCate"){
            requestList()
        }
    }

    /**
     * Copies only the remind flag onto each listed goods with the same goodsId and leaves the cart
     * quantity alone.
     */
    @Subscribe
    fun onGoods(goods: Goods){
        val list = homeList
        if (list != null) {
            for (index in 0 until list.size){
                if (list[index].viewType == 2){
                    if (goods.goodsId == (list[index].viewData as Goods).goodsId) {
                        (list[index].viewData as Goods).remind = goods.remind
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Paired with the registration in onCreate, so after destruction the activity stops receiving
     * bus events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
