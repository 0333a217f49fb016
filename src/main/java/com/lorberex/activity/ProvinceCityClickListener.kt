package com.lorberex.activity

import android.view.View

/** The province/city field of the address form: opens the city picker, which CityPickerListener answers. */
class ProvinceCityClickListener(private val activity: EditAddressActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.mPicker.showCityPicker()
    }
}
