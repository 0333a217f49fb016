// Stand-in for CityPickerView's OnCityItemClickListener (com.lljjcoder.Interface): told the picked
// province, city and district (null when the wheel type has no district) or that the user
// cancelled.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public class OnCityItemClickListener {
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }
}
