/*
 * Holds a list of converted place items together with a flag saying whether a sorter ordered them.
 */
package com.didi.daijia.driver.component.gohome;

import com.didi.daijia.driver.component.gohome.model.KDPoiItem;

import java.util.List;

/**
 * 尝试使用KDPoiItem替换高德PoiItem
 */
public class KDConvertPoiItems {

    private List<KDPoiItem> poiItems;
    private boolean sorted;

    /**
     * Leaves the list null and sorted false.
     */
    public KDConvertPoiItems() {
    }

    public KDConvertPoiItems(List<KDPoiItem> poiItems, boolean sorted) {
        this.poiItems = poiItems;
        this.sorted = sorted;
    }

    public List<KDPoiItem> getPoiItems() {
        return poiItems;
    }

    public boolean isSorted() {
        return sorted;
    }

    @Override
    public String toString() {
        return "KDConvertPoiItems{" +
                "poiItems=" + poiItems +
                '}';
    }
}
