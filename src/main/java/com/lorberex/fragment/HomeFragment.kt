/*
 * Drives the home screen. When the view is created, it reads the saved uid and token, sets up the
 * list and refresh controls, and starts a one-shot Baidu location request. A successful fix is
 * saved to preferences and posted as UpdateAddress, whose handler here calls requestHomeApi. A
 * failed fix shows a failure label, still requests home data, and asks for location permission
 * when it is missing. requestHomeApi sends the stored longitude and latitude and passes the reply
 * to HomeApiCallback. getHomeList and its helpers turn a response JsonObject into ordered
 * ItemEntity rows keyed by view type. EventBus handlers, registered from onViewCreated to
 * onDestroyView, patch the homeList field in place and refresh the affected adapters.
 */
package com.lorberex.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lorberex.R
import com.lorberex.adapter.HomeAdapter
import com.lorberex.adapter.ShoppingCartAdapter
import com.lorberex.api.ApiClient
import com.lorberex.constants.CategoryKey
import com.lorberex.constants.FEATURE_KEY
import com.lorberex.constants.HomeBannerKey
import com.lorberex.constants.OutStockKey
import com.lorberex.constants.locationRequest
import com.lorberex.constants.spToken
import com.lorberex.constants.spUid
import com.lorberex.delayClick
import com.lorberex.dialog.AdDialog
import com.lorberex.dialog.HintDialog
import com.lorberex.model.Banner
import com.lorberex.model.Body
import com.lorberex.model.Category
import com.lorberex.model.Goods
import com.lorberex.model.HomeRequestBody
import com.lorberex.model.ItemEntity
import com.lorberex.model.LocationEntity
import com.lorberex.model.ShoppingCart
import com.lorberex.model.UpdateAddress
import com.lorberex.model.event.Remind
import com.lorberex.util.BaiduLocationHelper
import com.lorberex.util.LocationUtils
import com.lorberex.util.PreferenceUtils
import com.lorberex.view.LoadProgressDialog
import com.lorberex.view.holder.SmallHorizontalListHolder
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pub.devrel.easypermissions.EasyPermissions

import java.util.ArrayList

/**
 * Implements PermissionCallbacks so that EasyPermissions routes grant and deny results for
 * locationRequest back to onPermissionsGranted and onPermissionsDenied here.
 */
class HomeFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingDialog: LoadProgressDialog
    /**
     * Replaced by a freshly built Dialog on every showApplyServiceDialog call, so it always
     * reflects the latest LocationEntity.
     */
    var applyServiceDialog: Dialog? = null
    /**
     * Built once on the first showApplyServiceProviderDialog call and reused afterwards.
     */
    var applyServiceProviderDialog: Dialog? = null
    /**
     * Only reached through safe calls in this class, so while it is null the event handlers change
     * the data without any refresh.
     */
    var adapter: HomeAdapter? = null
    //定位对象
    var mLocationClient: LocationClient? = null
    //定位回调
    var homeLocationListerner: HomeLocationListerner? = null
    //adapter需要的列表数据
    var homeList: ArrayList<ItemEntity>? = null
    //上次的uid
    var uid = 0
    //上次的token
    var token = ""
    //视图
    private var rootView: View? = null

    //首页是否有数据
    var hasGoods = false
    //一二级分销商是否入驻
    var hasService = false
    var adDialog: AdDialog? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Hands the raw system result to EasyPermissions, which splits it and calls
        // onPermissionsGranted or onPermissionsDenied with this fragment as the callback.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            locationRequest -> {
                // Permanently denied means the system prompt will not appear again, so the hint
                // sends the user to system settings; otherwise the hint offers to ask once more.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    // Show is skipped when the hint is already visible, but the listener and texts
                    // below are applied in both cases.
                    if (!hintDialog.isShowing) {
                        hintDialog.show()
                    }
                    hintDialog.setOnClickListener(PermissionDeniedFirstClick(this))
                    hintDialog.setText("定位失败", "请到系统设置页开启定位权限，没有定位权限，无法获取到附近的商品哦！", "去开启", "取消")
                } else {
                    if (!hintDialog.isShowing) {
                        hintDialog.show()
                    }
                    hintDialog.setOnClickListener(PermissionDeniedSecondClick(this))
                    hintDialog.setText("定位失败", "点击确定后申请定位权限！", "确定", "取消")
                }
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            locationRequest -> {
                // A grant restarts locating from scratch, the same path onViewCreated takes, so a
                // fresh fix can replace the failed one.
                this@HomeFragment.initLocation()
            }
        }
    }

    /**
     * 提示弹窗
     */
    val hintDialog: HintDialog by lazy {
        // Created on first access; context!! throws if the fragment is not attached at that
        // moment.
        HintDialog(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return if (rootView != null) {
            (rootView?.parent as? ViewGroup)?.removeView(rootView!!.rootView)
            rootView
        } else {
            inflater.inflate(R.layout.fragment_home, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration here pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this)

        loadingDialog = LoadProgressDialog(context!!)

        // Snapshot of the stored uid and token, defaulting to 0 and an empty string;
        // onHiddenChanged compares against it to detect a user change.
        uid = PreferenceUtils.get(context!!, spUid, 0) as Int
        token = PreferenceUtils.get(context!!, spToken, "") as String

        // Starts empty; all EventBus handlers iterate whatever list this field holds, never the
        // list returned by getHomeList.
        homeList = ArrayList()

        //初始化列表
        view.findViewById<RecyclerView>(R.id.home_list).layoutManager = LinearLayoutManager(context)

        //初始化定位
        initLocation()

        //禁用上拉加载
        view.findViewById<SmartRefreshLayout>(R.id.layout_home_refresh).setEnableLoadMore(false)

        //初始化失败后的重试视图
        view.findViewById<LinearLayout>(R.id.network_error).delayClick(RetryLoadAction(this))

        //刷新监听
        view.findViewById<SmartRefreshLayout>(R.id.layout_home_refresh).setOnRefreshListener(HomeRefreshListener(this))

        //搜索点击事件
        view.findViewById<LinearLayout>(R.id.home_ll_search).setOnClickListener(HomeSearchClickAction(this))

        //选择当前定位事件
        view.findViewById<LinearLayout>(R.id.home_ll_select_address).delayClick(SelectAddressAction(this))
    }


    /**
     * 初始化定位
     */
    fun initLocation() {
        //获取定位对象
        mLocationClient = BaiduLocationHelper.initLocationClient(context?.applicationContext ?: throw NullPointerException())
        //注册定位回调
        homeLocationListerner = HomeLocationListerner()
        // Each call makes a new listener, and that listener stops the client and unregisters
        // itself on its first callback, so one call produces at most one handled result.
        mLocationClient!!.registerLocationListener(homeLocationListerner)
        //开始定位
        mLocationClient!!.start()
    }

    //fragment显示监听
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        //fragment显示再次触发定位
        if (!hidden) {

            //如果用户信息发生改变要重新请求数据
            if (uid != PreferenceUtils.get(context!!, spUid, 0) as Int ||
                token != PreferenceUtils.get(context!!, spToken, "") as String) {
                // Locating restarts, with a new listener, only when the stored uid or token
                // differs from the snapshot, which is then renewed. Showing the fragment again for
                // the same user does nothing.
                uid = PreferenceUtils.get(context!!, spUid, 0) as Int
                token = PreferenceUtils.get(context!!, spToken, "") as String
                initLocation()
                Logger.d("HomeFragment+开始定位")
            }
        }
    }

    /**
     * 获取定位权限
     */
    fun requestLocationPermissions() {
        // Both coarse and fine location must be held. With them, home data is requested at once
        // from stored preferences. Without them, the answer comes back through
        // onRequestPermissionsResult under locationRequest.
        if (EasyPermissions.hasPermissions(activity!!,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            //拥有定位权限请求接口
            requestHomeApi()
        } else {
            //没有定位权限申请权限
            EasyPermissions.requestPermissions(this, "需要获取定位权限才能正常使用", locationRequest, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * 内部定位回调处理类
     */
    inner class HomeLocationListerner : BDAbstractLocationListener() {
        /**
         * The client is stopped and this listener removed before anything else, so later fixes do
         * not arrive here; location!! throws if the SDK passes null.
         */
        override fun onReceiveLocation(location: BDLocation?) {

            //结束定位服务并移除回调
            mLocationClient?.stop()
            Logger.d("HomeFragment+进入定位回调，关闭回调")
            mLocationClient?.unRegisterLocationListener(this)

            //判断定位状态码
            if (location!!.locType != 161) {
                //如果不是正常定位结果
                //停止下拉刷新
                if (view?.findViewById<SmartRefreshLayout>(R.id.layout_home_refresh) != null) {
                    // Only a locType of exactly 161 reaches the saving path below. Any other value
                    // lands in this branch, which ends the refresh indicator and labels the
                    // address as failed.
                    view!!.findViewById<SmartRefreshLayout>(R.id.layout_home_refresh).finishRefresh()
                }
                //设置展示地址为定位失败
                view!!.findViewById<TextView>(R.id.tv_home_poi).text = "定位失败"

                //请求首页数据
                requestHomeApi()

                //如果没有定位权限
                if (!EasyPermissions.hasPermissions(activity!!,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Home data has already been requested with whatever location preferences
                    // hold. Because hasPermissions just returned false, this call always shows the
                    // permission request, and a grant later calls initLocation to retry.
                    requestLocationPermissions()
                } else {
                    //有定位权限则记录错误码
                    Logger.d("定位失败，错误码：" + location.locType)
                }
                //不继续执行
                return
            }

            //正常定位结果处理
            val latitude = location.latitude
            val longitude = location.longitude
            val address = location.addrStr
            val poiList = location.poiList
            val province = location.province
            val city = location.city
            val area = location.district
            val street = location.street
            //将定位数据保存
            PreferenceUtils.put(context!!, "lng", longitude)
            PreferenceUtils.put(context!!, "lat", latitude)
            PreferenceUtils.put(context!!, "province", province)
            PreferenceUtils.put(context!!, "city", city)
            // With no POI nearby the address stands for it.
            PreferenceUtils.put(context!!, "poi", poiList.firstOrNull()?.name ?: address)

            // All values are saved before the UpdateAddress post below. This fragment's own
            // changeAddress handler then calls requestHomeApi, so anything it reads from
            // preferences is already current. The posted text is the new POI.
            PreferenceUtils.put(context!!, "area", area)
            PreferenceUtils.put(context!!, "address", address)
            PreferenceUtils.put(context!!, "street", street)
            //发送刷新通知
            EventBus.getDefault().post(UpdateAddress(LocationUtils.getPoi(context!!)))
        }
    }

    /**
     * Called from both location outcomes, from the permission check, and from the changeAddress
     * and onRequestHome handlers. It sets the address label from preferences, then sends request
     * 3011 with a JSON body of only the stored longitude and latitude. The reply is handled
     * asynchronously by HomeApiCallback.
     */
    fun requestHomeApi() {

        //如果定位失败
        if (!LocationUtils.hasLocation(context!!)) {
            // With no stored location, the label reads failure, yet the request below still runs
            // with whatever LocationUtils returns for longitude and latitude.
            view!!.findViewById<TextView>(R.id.tv_home_poi).text = "定位失败"
        } else {
            view!!.findViewById<TextView>(R.id.tv_home_poi).text = LocationUtils.getPoi(context!!)
        }

        //请求首页数据
        val api = 3011
        val body = Gson().toJson(HomeRequestBody(LocationUtils.getLng(context!!),
            LocationUtils.getLat(context!!)))
        ApiClient.request(Body(context!!, api, body))
            .enqueue(HomeApiCallback(this))
    }

    /**
     * Because the dialog is built once, the hint text chosen from hasService and hasGoods at build
     * time stays the same on later shows.
     */
    fun showApplyServiceProviderDialog() {
        if (applyServiceProviderDialog == null) {
            initApplyServiceProviderDialog()
        }

        // The null check covers the case where building left no dialog to show.
        if (applyServiceProviderDialog != null && !applyServiceProviderDialog!!.isShowing) {
            applyServiceProviderDialog?.show()
        }
    }

    @SuppressLint("InflateParams")
    private fun initApplyServiceProviderDialog() {
        applyServiceProviderDialog = Dialog(context!!, R.style.dialog_bottom_full)

        applyServiceProviderDialog = Dialog(context!!)
        applyServiceProviderDialog?.setCanceledOnTouchOutside(true)
        applyServiceProviderDialog?.setCancelable(true)
        val window = applyServiceProviderDialog?.window
        if (window != null) {
            window.setGravity(Gravity.CENTER_VERTICAL)
            // requestFeature must run before setContentView on a window, or Android throws, so the
            // order of these window calls matters.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setWindowAnimations(R.style.select_apply_method_animation)
            val view = View.inflate(context, R.layout.dialog_apply_service_providers, null)
            // The layout's default hint is replaced only when home has goods but no distributors
            // have joined.
            if (!this.hasService && hasGoods) {
                view.findViewById<TextView>(R.id.applyServiceProviderHint).text = "服务商已打样，您要不要申请服务商呢？"
            }

            view.findViewById<ImageView>(R.id.dialogApplyServiceClose).delayClick(DismissProviderDialogAction(this))

            //申请服务商
            view.findViewById<Button>(R.id.applyServiceProvider).delayClick(ApplyOrLoginAction(view, this))

            //申请服务点
            view.findViewById<Button>(R.id.applyService).delayClick(SubmitLocationAction(view, this))

            // setLayout runs after setContentView so the window is sized to wrap the inflated
            // content.
            window.setContentView(view)
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }


    /**
     * Rebuilt on every call so the texts match the given LocationEntity. It is reached from
     * onActivityResult after the user changes the location.
     */
    fun showApplyServiceDialog(locationEntity: LocationEntity) {
        initApplyServiceDialog(locationEntity)

        if (applyServiceDialog != null && !applyServiceDialog!!.isShowing) {
            applyServiceDialog?.show()
        }
    }


    @SuppressLint("InflateParams")
    private fun initApplyServiceDialog(locationEntity: LocationEntity) {
        applyServiceDialog = Dialog(context!!, R.style.dialog_bottom_full)

        applyServiceDialog = Dialog(context!!)
        applyServiceDialog?.setCanceledOnTouchOutside(true)
        applyServiceDialog?.setCancelable(true)
        val window = applyServiceDialog?.window
        if (window != null) {
            window.setGravity(Gravity.CENTER_VERTICAL)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setWindowAnimations(R.style.select_apply_method_animation)
            val view = View.inflate(context, R.layout.dialog_apply_service, null)

            val poi = view.findViewById<TextView>(R.id.applyServicePoi)
            poi.text = locationEntity.poiName

            //拼接地址数据
            val address = view.findViewById<TextView>(R.id.applyServiceAddress)
            // The parts are joined with no separator; for example, province P, city C, district D
            // and addr 12 Road display as PCD12 Road.
            address.text = locationEntity.province + locationEntity.city + locationEntity.district + locationEntity.addr

            //取消
            view.findViewById<Button>(R.id.applyCancle).delayClick(
                ApplyServiceDismissAction(this, locationEntity))

            //选择位置
            view.findViewById<LinearLayout>(R.id.addressInfo).delayClick(ApplyServiceAddressAction(
                view,
                this, locationEntity))
            //确认申请
            view.findViewById<Button>(R.id.applyCommit).delayClick(ApplyServiceSubmitAction(
                view,
                this, locationEntity))


            window.setContentView(view);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Builds rows in a fixed order. First come type 1 banners, then type 9 feature banners when
     * present, then type 3 categories. Next, when newUser is true, a type 7 new-user banner
     * follows. After that come the horizontal category sections, the last category's goods and the
     * out-of-stock rows. A type 6 row closes the list. The result is a new list; the homeList
     * field is left untouched.
     */
    fun getHomeList(responseJson: JsonObject): ArrayList<ItemEntity>? {

        val homeList: ArrayList<ItemEntity> = ArrayList()

        // Any parsing failure inside getAdapterData surfaces here as a NullPointerException.
        val (banners, subCategory, outstock) = getAdapterData(responseJson)

        //广告类型+广告列表
        homeList.add(ItemEntity(1, banners))

        //添加功能banner
        val featureList = Gson().fromJson<List<Banner>>(responseJson[FEATURE_KEY], (FeatureBannerListType().type))
        // Requires FEATURE_KEY in the response. Gson returns null for a missing element, and
        // isNotEmpty would then throw.
        if(featureList.isNotEmpty()) {
            homeList.add(ItemEntity(9, featureList))
        }

        //添加一级类别+类别列表
        homeList.add(ItemEntity(3, subCategory))


        //如果响应json中newUser为true，则添加新人专享横幅
        if (responseJson.has("newUser") && responseJson["newUser"].asBoolean) {
            // Banner receives the drawable resource id converted to its decimal string.
            val banner = Banner(R.drawable.yiyuan.toString())
            homeList.add(ItemEntity(7, banner))
        }

        addHorizontalGoodsAndTitleToList(responseJson, homeList)

        //添加一级类别对应的商品列表
        addGoodsAndAdToList(responseJson, homeList)

        //添加已售罄商品
        addOutStockGoodsToList(outstock, homeList)

        //添加隐藏列表的脚接口
        homeList.add(ItemEntity(6, Any()))


        //如果有数据但没有服务商
        if (hasGoods && !hasService) {
            //清除data数据的所有内容
            homeList.subList(3, homeList.size).clear()
            //添加 没有分销商，运营商 视图
            homeList.add(ItemEntity(-1, Any()))
        }

        // Before this return, when hasGoods is set and hasService is not, subList(3, size).clear()
        // keeps only indices 0 to 2 and appends one type -1 row. With feature banners present, the
        // kept rows are the type 1, 9 and 3 rows; without them, the third kept row is whatever
        // followed the categories.
        return homeList
    }

    /**
     * Wires the adapter's home listener to this fragment. It also registers, through
     * ShoppingCartAdapter's setter, a GoodsNumberCallback that holds the given list and adapter.
     */
    fun setCallBack(adapter: HomeAdapter, homeList: ArrayList<ItemEntity>) {
        //绑定适配器
        adapter.setHomeListener(HomeListenerAdapter(this))
        ShoppingCartAdapter.setMyHomeGoodsCallBack(
            GoodsNumberCallback(
                homeList,
                adapter
            )
        )
    }


    fun addGoodsAndAdToList(responseJson: JsonObject, homeList: ArrayList<ItemEntity>) {
        val otherSubCategory = Gson().fromJson<List<Category>>(
            responseJson["subCategory"],
            (GoodsAndAdCategoryListType().type)
        )

        // Only the last entry of subCategory (the one the horizontal sections leave out) becomes an
        // image row followed by one type-2 row per goods item.
        val bottomCate = otherSubCategory.lastOrNull()
        // Example: with categories A, B and C, only C yields a type 7 row of its catImg followed
        // by one row per item in C's goodsList. An empty array adds nothing.
        if (bottomCate != null) {
            homeList.add(ItemEntity(7, Banner(bottomCate.catImg)))
            bottomCate.goodsList.forEach { goods ->
                homeList.add(ItemEntity(2, goods))
            }
        }
    }

    /**
     * Parsed into a mutable list because the last category is removed first. With A, B and C, the
     * added rows are 36 A, 35 A.goodsList, 36 B and 35 B.goodsList.
     */
    fun addHorizontalGoodsAndTitleToList(responseJson: JsonObject, homeList: ArrayList<ItemEntity>) {
        val subCategory = Gson().fromJson<MutableList<Category>>(responseJson["subCategory"],
            HorizontalCategoryListType().type)


        if (!subCategory.isNullOrEmpty()) {
            // A response with a single category is empty after removal, so no horizontal rows are
            // added.
            subCategory.removeAt(subCategory.size - 1)
            subCategory.forEach {
                homeList.add(ItemEntity(36, it))
                homeList.add(ItemEntity(35, it.goodsList))
            }
        }

    }

    fun addOutStockGoodsToList(outStockList: List<Goods>, homeList: ArrayList<ItemEntity>) {
        //添加售罄标题和商品列表数据
        if (outStockList.isNotEmpty()) {
            // The type 4 header appears only when at least one item is out of stock. Each such
            // item then gets a type 2 row, the same type as normal goods, so the event handlers
            // update these rows too.
            homeList.add(ItemEntity(4, Any()))

            outStockList.forEach { goods ->
                homeList.add(ItemEntity(2, goods))
            }
        }
    }

    /**
     * Reads banners, first-level categories and out-of-stock goods under the key constants. Any
     * exception is logged and replaced by a NullPointerException, so the original cause survives
     * only in the log.
     */
    fun getAdapterData(responseJson: JsonObject): Triple<List<Banner>, List<Category>, List<Goods>> {
        try {
            //获取广告
            val banners = Gson().fromJson<List<Banner>>(responseJson[HomeBannerKey],
                (BannerListType().type))

            //一级分类
            val subCategory = Gson().fromJson<List<Category>>(
                responseJson[CategoryKey],
                (CategoryListType().type)
            )

            //售罄商品列表
            val outstock = Gson().fromJson<List<Goods>>(
                responseJson[OutStockKey],
                (GoodsListType().type)
            )

            return Triple(banners, subCategory, outstock)
        } catch (e: Exception) {
            Logger.e("病狗：发现了异常%s", e.toString())
            throw NullPointerException()
        }
    }

    /**
     * Type 2 rows hold one Goods, and type 35 rows hold a list of Goods. Every row matching the
     * goodsId gets the new cartNum, so the same goods shown in several places stays in step.
     * goodsInfo!! throws if the event carries no goods info.
     */
    @Suppress("UNCHECKED_CAST")
    @Subscribe
    fun onReceiveShoppingCartUpdate(shoppingCart: ShoppingCart) {


        //如果数据存在
        homeList?.forEach {
            //如果是商品数据
            if (it.viewType != null && it.viewType == 2) {

                //如果id相同
                if (shoppingCart.goodsInfo!!.goodsId == (it.viewData as Goods).goodsId) {

                    //更新数据
                    val entity = homeList!![homeList!!.indexOf(it)]
                    (it.viewData as Goods).cartQuantity = shoppingCart.cartNum
                    //刷新ui
                    adapter?.notifyDataSetChanged()
                }
            }

            //如果列表是水平列表
            else if (it.viewType != null && it.viewType == 35) {
                // For a nested list, only a laid-out holder is refreshed.
                // findViewHolderForAdapterPosition returns null for other rows, and those show the
                // new quantity when they are next bound.
                if (it.viewData is List<*>) {
                    val dataList = it.viewData as? List<*>

                    if (dataList != null) {
                        dataList.forEach { goods ->
                            goods as Goods
                            if (shoppingCart.goodsInfo!!.goodsId == goods.goodsId) {
                                goods.cartQuantity = shoppingCart.cartNum
                                //刷新水平列表
                                (view!!.findViewById<RecyclerView>(R.id.home_list).findViewHolderForAdapterPosition(
                                    homeList!!.indexOf(it)) as? SmallHorizontalListHolder)?.adapter
                                    ?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Same walk as the cart handler, but it copies the remind flag for the event's goodsId into
     * both type 2 rows and horizontal lists.
     */
    @Subscribe
    fun remind(remind: Remind) {

        //如果数据存在
        homeList?.forEach {
            //如果是商品数据
            if (it.viewType != null && it.viewType == 2) {

                //如果id相同
                if (remind.goodsId == (it.viewData as Goods).goodsId) {

                    //更新数据
                    val entity = homeList!![homeList!!.indexOf(it)]
                    (it.viewData as Goods).remind = remind.remind
                    //刷新ui
                    adapter?.notifyDataSetChanged()
                }
            }

            //如果列表是水平列表
            else if (it.viewType != null && it.viewType == 35) {
                if (it.viewData is List<*>) {
                    val dataList = it.viewData as? List<*>
                    if (dataList != null) {
                        dataList.forEach { goods ->
                            goods as Goods
                            if (remind.goodsId == goods.goodsId) goods.remind = remind.remind
                            //刷新水平列表
                            (view!!.findViewById<RecyclerView>(R.id.home_list).findViewHolderForAdapterPosition(
                                homeList!!.indexOf(it)) as? SmallHorizontalListHolder)?.adapter
                                ?.notifyDataSetChanged()
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * EventBus matches on event class, so this receives every posted String; only the exact value
     * requestHome triggers a reload.
     */
    @Subscribe()
    fun onRequestHome(type: String) {
        if (type == "requestHome") {
            requestHomeApi()
        }
    }

    //地址刷新通知
    @Subscribe()
    fun changeAddress(updaeAddress: UpdateAddress) {
        // Any UpdateAddress, including the one the location listener posts after saving, triggers
        // a reload; the event's contents are not read.
        requestHomeApi()
    }

    /**
     * Updates the remind flag only in type 2 rows; goods inside type 35 horizontal lists are not
     * changed by this handler.
     */
    @Subscribe
    fun onGoods(goods: Goods) {
        //如果数据存在
        homeList?.forEach {
            //如果是商品数据
            if (it.viewType != null && it.viewType == 2) {

                //如果id相同
                if (goods.goodsId == (it.viewData as Goods).goodsId) {

                    //更新数据
                    val entity = homeList!![homeList!!.indexOf(it)]
                    (it.viewData as Goods).remind = goods.remind
                    //刷新ui
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the location client with the fragment, covering a request that has not yet
        // delivered its single result.
        mLocationClient?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering with the view keeps the handlers, which call view!!, from running while no
        // view exists.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 23 with result code 16 is handled. data!! then requires an Intent, and
        // a true isChange requires a LocationEntity stored under location.
        if (23 == requestCode && resultCode == 16) {
            val isChange = data!!.getBooleanExtra("isChange", false)
            if (isChange) {
                val locationEntity = data.getParcelableExtra<LocationEntity>("location")
                showApplyServiceDialog(locationEntity!!)
            }
        }
    }
}
