/*
 * Address picker screen. onCreate creates the Baidu PoiSearch and GeoCoder with their listener
 * classes, requests the saved addresses and starts location. The location listener handles the
 * first fix, makes the location label clickable, and starts a reverse geocode for nearby places.
 * Keyword search and load-more run through mPoiSearch. SelectAddressPoiResultListener fills
 * poiList and reads and writes the shared fields poiPageNum, city, poiList and adapter.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.Poi
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.poi.PoiSearch
import com.lorberex.R
import com.lorberex.adapter.MyAddressAdapter
import com.lorberex.adapter.PoiAdapter
import com.lorberex.api.ApiClient
import com.lorberex.delayClick
import com.lorberex.model.Body
import com.lorberex.model.LocationEntity
import com.lorberex.setToolbar
import com.lorberex.util.BaiduLocationHelper
import com.lorberex.util.MemberChecker
import com.lorberex.util.PreferenceUtils
import com.lorberex.view.NoEmojiEditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 选择地址页面：当前定位、附近地址（逆地理编码）、我的收货地址、按关键字搜索地址。
 * extra "requestCode"：7 保存为当前位置，23 把所选位置返回给调用者（结果 16）
 */
class SelectAddressActivity : AppCompatActivity() {

    /**
     * 0 means the first page of a search. SelectAddressLoadMoreListener increments it before each
     * later page.
     */
    var poiPageNum = 0
    /**
     * Starts from the stored preference. A located city replaces it only when that city is
     * non-empty. The POI search uses it as the search city.
     */
    var city = ""
    var mPoiSearch: PoiSearch? = null
    var mGeoCoder: GeoCoder? = null
    var locationClient: LocationClient? = null
    /**
     * PoiAdapter holds this same list, so the code changes it in place and then notifies the
     * adapter.
     */
    var poiList: ArrayList<PoiInfo> = ArrayList()
    /**
     * Created in onCreate when requestCode is 23; otherwise created by
     * SelectAddressPoiResultListener on its first result. Its callback decides what picking a POI
     * does.
     */
    var adapter: PoiAdapter? = null
    var addressAdapter: MyAddressAdapter? = null

    /**
     * Kept as one instance so that each register and unregister call acts on the same listener.
     */
    private val locationListener = SelectAddressLocationListener()
    /**
     * Kept so that onDestroy can cancel a pending relocation.
     */
    private var relocateJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_address)

        setToolbar(this, "选择收货地址", findViewById<View>(R.id.toolbar))

        // The as String cast throws if the stored value is not a String.
        city = PreferenceUtils.get(baseContext, "city", "") as String

        findViewById<RecyclerView>(R.id.select_address_rv_poi_list).layoutManager = LinearLayoutManager(baseContext)
        findViewById<RecyclerView>(R.id.select_address_rv).layoutManager = LinearLayoutManager(baseContext)

        // 搜索结果分页加载
        val refresh = findViewById<SmartRefreshLayout>(R.id.select_address_sr_refresh)
        // Pull-to-refresh is off; only load-more is used. The layout stays hidden until search
        // results arrive.
        refresh.setEnableRefresh(false)
        refresh.setOnLoadMoreListener(SelectAddressLoadMoreListener(this))
        refresh.visibility = View.GONE
        findViewById<LinearLayout>(R.id.select_address_ll_empty).visibility = View.GONE

        mPoiSearch = PoiSearch.newInstance()
        mPoiSearch!!.setOnGetPoiSearchResultListener(SelectAddressPoiResultListener(this))
        mGeoCoder = GeoCoder.newInstance()
        mGeoCoder!!.setOnGetGeoCodeResultListener(GeoCodeResultListener(this))

        findViewById<ImageView>(R.id.select_address_iv_clear).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.select_address_iv_clear).setOnClickListener {
            findViewById<NoEmojiEditText>(R.id.select_address_et).setText("")
        }
        findViewById<NoEmojiEditText>(R.id.select_address_et).addTextChangedListener(SelectAddressTextWatcher(this))
        // 服务点申请（23）选中的搜索结果要作为位置返回，其余情况由 SelectAddressPoiResultListener 建立列表
        if (intent.getIntExtra("requestCode", 0) == 23) {
            adapter = PoiAdapter(baseContext, poiList)
            adapter!!.callback = object : SelectPoiActivity.SelectPoiCallback {
                override fun setAddAndModifyAddressRequestBody(poiInfo: PoiInfo) {
                    // The POI fields go by position into LocationEntity (longitude, latitude,
                    // province, city, then area and street_id, then name and address), and the
                    // result then goes through selectLocation.
                    selectLocation(LocationEntity(poiInfo.location.longitude, poiInfo.location.latitude, poiInfo.province,
                            poiInfo.city, poiInfo.area, poiInfo.street_id, poiInfo.name, poiInfo.address))
                }
            }
            findViewById<RecyclerView>(R.id.select_address_rv).adapter = adapter
        }

        findViewById<View>(R.id.select_address_tv_add_address).setOnClickListener(AddAddressClickListener(this))
        findViewById<View>(R.id.select_address_tv_relocate).delayClick { relocate() }

        // The address request and location start together; neither waits for the other.
        requestMyAddress()
        startLocation()
    }

    /**
     * 我的收货地址（登录后才有）
     */
    fun requestMyAddress() {
        // When the user is not logged in, nothing is requested and these views keep their layout
        // visibility.
        if (MemberChecker.isLoggedIn(baseContext)) {
            findViewById<RecyclerView>(R.id.select_address_rv_address_list).visibility = View.VISIBLE
            findViewById<TextView>(R.id.select_address_tv_no_address).visibility = View.GONE
            ApiClient.request(Body(baseContext, 2007, "{'isDefault':false}")).enqueue(MyAddressCallback(this))
        }
    }

    /**
     * Reverses the two visibilities that requestMyAddress sets.
     */
    fun showNoAddress() {
        findViewById<RecyclerView>(R.id.select_address_rv_address_list).visibility = View.GONE
        findViewById<TextView>(R.id.select_address_tv_no_address).visibility = View.VISIBLE
    }

    private fun startLocation() {
        findViewById<TextView>(R.id.select_address_tv_location).text = "定位中..."
        locationClient = BaiduLocationHelper.initLocationClient(applicationContext)
        // The listener is registered before start, so the first fix reaches it.
        locationClient!!.registerLocationListener(locationListener)
        locationClient!!.start()
    }

    /**
     * 重新定位：一秒后重启定位
     */
    private fun relocate() {
        findViewById<TextView>(R.id.select_address_tv_location).text = "定位中..."
        // Registered again because onReceiveLocation unregisters the listener after each fix.
        // restartLocation then runs on Dispatchers.Default.
        locationClient!!.registerLocationListener(locationListener)
        relocateJob = CoroutineScope(Dispatchers.Default).launch { restartLocation(this@SelectAddressActivity) }
    }

    /**
     * 附近地址中的一项
     */
    fun selectLocation(location: LocationEntity) {
        // Builds the action and invokes it at once. Null fields become "", and the POI name is
        // wrapped in a list with one Poi.
        SaveLocationAction(this, location.longitude, location.latitude, location.province ?: "", location.city ?: "",
                location.street ?: "", location.district ?: "", listOf(Poi(location.poiName ?: "")), location.addr ?: "", location)()
    }

    /**
     * 我的收货地址中的一项
     */
    fun onLocationSelected(location: LocationEntity) {
        selectLocation(location)
    }

    inner class SelectAddressLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            // Stops and unregisters on the first callback, so each start or relocation yields one
            // result.
            locationClient?.stop()
            locationClient?.unRegisterLocationListener(this)
            val locationText = findViewById<TextView>(R.id.select_address_tv_location)
            // Only a network-type fix with at least one POI is accepted. Any other location type
            // counts as a failure.
            if (location == null || BDLocation.TypeNetWorkLocation != location.locType || location.poiList.isEmpty()) {
                locationText.text = "定位失败"
                return
            }
            locationText.text = location.poiList[0].name
            if (location.city.isNotEmpty()) {
                city = location.city
            }
            // 点击当前定位即选择该位置
            val entity = LocationEntity(location.longitude, location.latitude, location.province, location.city,
                    location.district, location.street, location.poiList[0].name, location.addrStr)
            // Clicking the label saves this fix, passing its whole POI list.
            locationText.delayClick(SaveLocationAction(this@SelectAddressActivity, location.longitude, location.latitude,
                    location.province, location.city, location.street, location.district, location.poiList, location.addrStr, entity))
            // 附近地址
            mGeoCoder?.reverseGeoCode(ReverseGeoCodeOption().location(LatLng(location.latitude, location.longitude)))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 新增地址返回后重新加载我的收货地址
        if (requestCode == 16) {
            // Cleared so that the reload does not reuse the old adapter.
            addressAdapter = null
            requestMyAddress()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button finishes the screen, and the item is still passed to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the relocation job, unregisters the listener and destroys both Baidu search
        // objects. The ?. calls skip any that are null.
        relocateJob?.cancel()
        locationClient?.unRegisterLocationListener(locationListener)
        mPoiSearch?.destroy()
        mGeoCoder?.destroy()
    }
}
