// Stand-in for CityPickerView (com.lljjcoder.style.citypickerview.CityPickerView): a bottom dialog
// with a province, a city and (for PRO_CITY_DIS) a district wheel over a small built-in data set,
// starting at the configured province and city; confirm reports the pick to the listener, cancel
// reports the cancel.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class CityPickerView {
    /**
     * The library loads a full national province, city and district data set, while this stub
     * offers only these three provinces, each with at most two cities of three districts.
     */
    private static final Map<String, Map<String, String[]>> DATA = new LinkedHashMap<>();

    static {
        Map<String, String[]> zhejiang = new LinkedHashMap<>();
        zhejiang.put("杭州市", new String[]{"西湖区", "上城区", "拱墅区"});
        zhejiang.put("宁波市", new String[]{"海曙区", "江北区", "鄞州区"});
        DATA.put("浙江省", zhejiang);
        Map<String, String[]> henan = new LinkedHashMap<>();
        henan.put("郑州市", new String[]{"金水区", "二七区", "中原区"});
        henan.put("洛阳市", new String[]{"西工区", "老城区", "洛龙区"});
        DATA.put("河南省", henan);
        Map<String, String[]> jiangsu = new LinkedHashMap<>();
        jiangsu.put("南京市", new String[]{"玄武区", "秦淮区", "鼓楼区"});
        DATA.put("江苏省", jiangsu);
    }

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final Dialog dialog = new Dialog(context);
        // The library shows only the province wheel for WheelType.PRO, while here every wheel type
        // other than PRO_CITY_DIS still shows both the province and the city wheel.
        final boolean withDistrict = config.wheelType == CityConfig.WheelType.PRO_CITY_DIS;
        final String[] provinces = DATA.keySet().toArray(new String[0]);
        final NumberPicker provinceWheel = wheel();
        final NumberPicker cityWheel = wheel();
        final NumberPicker districtWheel = wheel();

        fill(provinceWheel, provinces, config.province);
        fill(cityWheel, cities(provinceWheel), config.city);
        // The library also preselects the district set in the config, while this stub always
        // starts the district wheel at its first entry.
        fill(districtWheel, districts(provinceWheel, cityWheel), null);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(cityWheel, cities(provinceWheel), null);
                fill(districtWheel, districts(provinceWheel, cityWheel), null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(districtWheel, districts(provinceWheel, cityWheel), null);
            }
        });

        TextView cancel = button(config.cancelText, config.cancelTextColor, config.cancelTextSize);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        TextView confirm = button(config.confirmText, config.confirmTextColor, config.confirmTextSize);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                String province = provinces[provinceWheel.getValue()];
                String[] cities = cities(provinceWheel);
                String city = cities[Math.min(cityWheel.getValue(), cities.length - 1)];
                String[] districts = DATA.get(province).get(city);
                DistrictBean district = withDistrict
                        ? new DistrictBean(districts[Math.min(districtWheel.getValue(), districts.length - 1)]) : null;
                if (listener != null) listener.onSelected(new ProvinceBean(province), new CityBean(city), district);
            }
        });
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                if (listener != null) listener.onCancel();
            }
        });

        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (withDistrict) {
            wheels.addView(districtWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheels);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private String[] cities(NumberPicker provinceWheel) {
        String province = DATA.keySet().toArray(new String[0])[provinceWheel.getValue()];
        return DATA.get(province).keySet().toArray(new String[0]);
    }

    private String[] districts(NumberPicker provinceWheel, NumberPicker cityWheel) {
        String province = DATA.keySet().toArray(new String[0])[provinceWheel.getValue()];
        String[] cities = cities(provinceWheel);
        return DATA.get(province).get(cities[Math.min(cityWheel.getValue(), cities.length - 1)]);
    }

    private NumberPicker wheel() {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /** Shows the names on the wheel and selects the given one (else the first). */
    private static void fill(NumberPicker wheel, String[] names, String selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(false);
        // A wheel never wraps here, whatever cyclic options the config carries, and a selected
        // name that is not in the list gives index -1, clamped to the first entry.
        wheel.setValue(Math.max(0, Arrays.asList(names).indexOf(selected)));
    }

    private TextView button(String text, String color, int sizeSp) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }
}
