/*
 * Lets the user add an address or edit an existing one, as chosen by the integer extra editType.
 * In edit mode, onCreate fills the form and builds a request body from the passed Address. It then
 * seeds the province/city wheel from the saved or edited location and hands this activity to
 * separate listener objects for each control. onActivityResult replaces the shared request body
 * and the location fields from a returned bundle, and every finish reports result code 4.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import com.lorberex.ClickProxy
import com.lorberex.R
import com.lorberex.model.AddOrmMdifyAddressRequestBody
import com.lorberex.model.Address
import com.lorberex.util.PreferenceUtils
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import kotlinx.android.synthetic.main.activity_edit_address.*

class EditAddressActivity : AppCompatActivity() {

    // Stays null in add mode until onActivityResult builds one. In edit mode it starts from the
    // passed Address and keeps its addId.
    var addOrmMdifyAddressRequestBody: AddOrmMdifyAddressRequestBody? = null
    var mPicker = CityPickerView()
    // Province and city that seed the picker. If either is empty, the picker falls back to a fixed
    // default pair.
    var city = ""
    var province = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_address)
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        edit_address_et_phone.setMaxLength(11)
        edit_address_et_name.setMaxLength(13)
        edit_address_et_detailed.setMaxLength(100)

        // extras!! throws if the activity was started without extras. A missing editType reads as
        // 0 and opens add mode, while any value other than 0 or 1 leaves the title and form
        // untouched.
        when (intent.extras!!.getInt("editType")) {
            0 -> {                              // 增加地址
                toolbar_title.text = "新增地址"
                // The preferences only seed the picker, and no request body is built here.
                province = PreferenceUtils[baseContext, "province", ""] as String
                city = PreferenceUtils[baseContext, "city", ""] as String
            }
            1 -> {                           // 修改地址
                toolbar_title.text = "修改地址"
                edit_address_bt_remove.visibility = View.VISIBLE
                // Edit mode needs an Address parcelable under the key address. The !! calls below
                // throw if it, or any of its province, city, area, community, street, lng or lat,
                // is null.
                val address = intent.extras!!.getParcelable<Address>("address")
                // 修改地址设置数据
                address!!.apply {
                    // Inside apply, bare names such as province, city and lat resolve to the
                    // Address, so the values are copied into locals first.
                    val addrId = addId
                    val adDetail = this.address
                    val detailedAddress = userAddress
                    val provinceName = province!!                // 省
                    val cityName = city!!                        // 市
                    val districtName = area!!                    // 区
                    val communityName = community!!
                    val streetName = street!!
                    val lon = lng!!
                    val lat = lat!!

                    // Built up front so that saving without picking a new place still sends the
                    // stored location and addId.
                    addOrmMdifyAddressRequestBody = AddOrmMdifyAddressRequestBody(addrId, null, null,
                        null, adDetail, detailedAddress, provinceName, cityName, districtName,
                        communityName, streetName, lon, lat)

                    edit_address_et_name.setText(userName)
                    edit_address_et_phone.setText(userPhone)
                    // Only an isDefault of exactly 1 checks the box.
                    edit_address_rb_default.isChecked = isDefault == 1
                    edit_address_et_detailed.setText(userAddress)
                    // Province, city and district are joined with no separator, so parts A, B and
                    // C show as ABC.
                    edit_address_et_province_city.setText("$provinceName$cityName$districtName")
                    edit_address_et_poi.setText(communityName)
                    // The this@ qualifier is needed because a plain city or province here names
                    // the Address's property. Without it, the activity fields would stay empty and
                    // the picker would open on its default.
                    this@EditAddressActivity.city = cityName
                    this@EditAddressActivity.province = provinceName
                }

            }
        }
        mPicker.init(this)
        val cityConfigBuilder = CityConfig.Builder()
            .setCityWheelType(CityConfig.WheelType.PRO_CITY)
            .visibleItemsCount(3)
            .confirTextColor("#000000")
            .confirmText("确认")
            .confirmTextSize(14)
            .cancelTextColor("#000000")
            .cancelText("取消")
            .cancelTextSize(14)
        // Both values must be non-empty to be used. A saved province with an empty city still
        // falls back to the default pair.
        if (city.isNotEmpty() && province.isNotEmpty()) {
            cityConfigBuilder.province(province)
            cityConfigBuilder.city(city)
        } else {
            cityConfigBuilder.province("河南省")
            cityConfigBuilder.city("郑州市")
        }
        val config = cityConfigBuilder.build()
        mPicker.setConfig(config)
        // Each handler object is built around this activity, and the click handlers are wrapped in
        // ClickProxy.
        mPicker.setOnCityItemClickListener(CityPickerListener(this))
        edit_address_et_province_city.setOnClickListener(ClickProxy(ProvinceCityClickListener(this)))
        edit_address_et_poi.setOnClickListener(ClickProxy(PoiClickListener(this)))
        edit_address_bt_remove.setOnClickListener(ClickProxy(DeleteAddressClickListener(this)))
        edit_address_bt_commit.setOnClickListener(ClickProxy(SaveAddressClickListener(this)))
    }

    // Every exit, including the up arrow and back, reports result code 4 whether or not anything
    // was saved.
    override fun finish() {
        setResult(4)
        super.finish()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item!! throws on a null item. The up arrow finishes, and super is still called for every
        // item.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 4 returning result code 3 is handled. Any other pair leaves the form
        // unchanged.
        when (requestCode) {
            4 -> {
                when (resultCode) {
                    3 -> {
                        // data!! throws if that result carries no intent. Missing string keys read
                        // as empty strings.
                        data!!.getBundleExtra("bundle" ).apply {
                            val poiAddress = getString("poiAddress", "")
                            val poiProvince  =  getString("poiProvince", "")
                            val poiCity = getString("poiCity", "")
                            val poiArea = getString("poiArea", "")
                            val poiName = getString("poiName", "")
                            // Missing coordinates become 0.0 and are sent as the text "0.0".
                            val poiLng = getDouble("poiLng", 0.0).toString()
                            val poiLat = getDouble("poiLat", 0.0).toString()
                            // Replaces any body built in onCreate but keeps its id, so an edit
                            // still saves the same address; the receiver becomes null and the room
                            // number becomes empty.
                            addOrmMdifyAddressRequestBody = AddOrmMdifyAddressRequestBody(addOrmMdifyAddressRequestBody?.addId, null, null,
                                null, poiAddress,  null, poiProvince, poiCity, poiArea,
                                poiName, "", poiLng, poiLat)

                            // Any missing part shows as nothing.
                            edit_address_et_province_city.setText("$poiProvince$poiCity$poiArea")
                            edit_address_et_poi.setText(poiName)
                        }
                    }
                }
            }
        }
    }
}
