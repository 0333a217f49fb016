// Stand-in for CityPickerView's CityConfig (com.lljjcoder.citywheel.CityConfig): which wheels the
// picker shows, the preset province and city, and its buttons' texts and colors.
package com.lljjcoder.citywheel;

/**
 * Holds the picker settings as final fields, copied once from a Builder whose setters each return
 * the builder for chaining. Settings never set keep the builder's defaults: the province, city and
 * district wheel type, an empty province and city, and buttons of text size 16.
 */
public class CityConfig {
    public enum WheelType {
        PRO_CITY, PRO_CITY_DIS
    }

    public final WheelType wheelType;
    public final String province;
    public final String city;
    public final String confirmText;
    public final String confirmTextColor;
    public final int confirmTextSize;
    public final String cancelText;
    public final String cancelTextColor;
    public final int cancelTextSize;

    private CityConfig(Builder b) {
        wheelType = b.wheelType;
        province = b.province;
        city = b.city;
        confirmText = b.confirmText;
        confirmTextColor = b.confirmTextColor;
        confirmTextSize = b.confirmTextSize;
        cancelText = b.cancelText;
        cancelTextColor = b.cancelTextColor;
        cancelTextSize = b.cancelTextSize;
    }

    public static class Builder {
        private WheelType wheelType = WheelType.PRO_CITY_DIS;
        private String province = "";
        private String city = "";
        private String confirmText = "确定";
        private String confirmTextColor = "#0000FF";
        private int confirmTextSize = 16;
        private String cancelText = "取消";
        private String cancelTextColor = "#000000";
        private int cancelTextSize = 16;

        public Builder setCityWheelType(WheelType wheelType) {
            this.wheelType = wheelType;
            return this;
        }

        /** The wheels always show three rows. */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder confirmText(String text) {
            confirmText = text;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public Builder confirmTextSize(int size) {
            confirmTextSize = size;
            return this;
        }

        public Builder cancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelTextColor = color;
            return this;
        }

        public Builder cancelTextSize(int size) {
            cancelTextSize = size;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
