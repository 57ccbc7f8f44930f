/*
 * Keeps POIs whose city matches a given name by prefix in either direction, falling back to the
 * province name when the POI has no city.
 */
package com.didi.daijia.driver.component.gohome.biz;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;

public class PoiCityFilter extends POIFilter {

    public String cityName;

    public PoiCityFilter(String name) {
        this.cityName = name;
    }

    @Override
    public boolean accept(PoiItem poiItem) {
        if(poiItem == null) {
            return false;
        }
        String name = resolveCityName(poiItem);
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cityName)) {
            // Either side may be the shorter name: filter "Shanghai" accepts item city "Shanghai
            // City", and filter "Shanghai City" accepts item "Shanghai"; an empty name on either
            // side rejects the item.
            if (name.startsWith(cityName) || cityName.startsWith(name)) {
                return true;
            }
        }
        return false;
    }
    
    public String getCityName() {
        return cityName;
    }
    
    public String resolveCityName(PoiItem poiItem) {
        if (poiItem != null) {
            // An empty city falls back to the province, which covers items that carry only a
            // province name.
            if (TextUtils.isEmpty(poiItem.getCityName())) {
                return poiItem.getProvinceName();
            } else {
                return poiItem.getCityName();
            }
        }

        return null;
    }

}
