// Stand-in for CityPickerView's ProvinceBean (com.lljjcoder.bean.ProvinceBean): the picked province's name.
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
