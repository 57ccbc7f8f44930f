/*
 * Keeps POIs whose city, as parsed by SupportManager, is a prefix of the configured city name or
 * has it as a prefix.
 */
package com.didi.alvilix.driver.base.module.search;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.didi.alvilix.driver.base.module.support.SupportManager;

public class PoiCityFilter extends POIFilter {

    private String mCityName;

    public PoiCityFilter(String cityName) {
        mCityName = cityName;
    }

    @Override
    public boolean checkPoiItem(PoiItem item) {
        if (item != null) {
            String itemCityName = SupportManager.getInstance().parsePoiCityName(item);
            // Both names must be non-empty and one must start with the other: "Beijing" matches
            // "Beijing City" in either role, while a null item or an empty name is rejected.
            if (!TextUtils.isEmpty(itemCityName) && !TextUtils.isEmpty(mCityName)
                    && (itemCityName.startsWith(mCityName) || mCityName.startsWith(itemCityName))) {
                return true;
            }
            return false;
        }

        return false;
    }

    public String getCityName() {
        return mCityName;
    }
}
