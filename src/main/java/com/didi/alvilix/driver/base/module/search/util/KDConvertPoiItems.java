/*
 * Carries a converted POI list together with a flag that says whether sorting put a different POI
 * first.
 */
package com.didi.alvilix.driver.base.module.search.util;

import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;

import java.util.List;

public class KDConvertPoiItems {
    private List<KDPoiItem> poiItems;
    private boolean firstPoiChanged;

    public KDConvertPoiItems() {}

    public List<KDPoiItem> getPoiItems() {
        return poiItems;
    }

    public boolean isFirstPoiChanged() {
        return firstPoiChanged;
    }

    @Override
    public String toString() {
        return "KDConvertPoiItems{poiItems=" + poiItems + "}";
    }

    /**
     * Both values are stored as given; the list is not copied.
     */
    public KDConvertPoiItems(List<KDPoiItem> poiItems, boolean firstPoiChanged) {
        this.poiItems = poiItems;
        this.firstPoiChanged = firstPoiChanged;
    }
}
