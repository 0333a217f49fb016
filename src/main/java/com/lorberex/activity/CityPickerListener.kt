/*
 * Receives the city picker's choice for EditAddressActivity. It stores the province and city names
 * on the activity and shows them joined in the province-city field, which PoiClickListener checks
 * before it allows a POI search.
 */
package com.lorberex.activity

import com.lorberex.R
import com.lorberex.view.NoEmojiEditText
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean

class CityPickerListener : OnCityItemClickListener {
    private val activity: EditAddressActivity

    internal constructor(activity: EditAddressActivity) : super() {
        this.activity = activity
    }

    override fun onSelected(
            province: ProvinceBean?,
            city: CityBean?,
            district: DistrictBean?
    ) {
        // A null level keeps the earlier value, e.g. a new province with a null city shows the new
        // province followed by the old city.
        if (province != null) {
            activity.province = province.name
        }
        if (city != null) {
            activity.city = city.name
        }
        activity.findViewById<NoEmojiEditText>(R.id.edit_address_et_province_city)
                .setText(activity.province + activity.city)
    }

    override fun onCancel() {}
}
