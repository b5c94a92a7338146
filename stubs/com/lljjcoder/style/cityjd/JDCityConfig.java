// Stand-in for the CityPicker library (not served by any registry here): the picker's settings (the defaults are the only ones used).
package com.lljjcoder.style.cityjd;

public class JDCityConfig {
    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
