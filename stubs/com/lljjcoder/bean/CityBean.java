// Stand-in for CityPickerView's CityBean (com.lljjcoder.bean.CityBean): the picked city's name.
package com.lljjcoder.bean;

public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
