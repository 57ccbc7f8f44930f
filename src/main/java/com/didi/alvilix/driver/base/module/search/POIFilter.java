/*
 * Base class for POI filters: filterPoiItems returns a new list of the items, in input order, for
 * which the subclass's checkPoiItem is true, or null when given null.
 */
package com.didi.alvilix.driver.base.module.search;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public abstract class POIFilter {

    public List<PoiItem> filterPoiItems(List<PoiItem> poiItems) {
        List<PoiItem> filterPoiItems = null;
        if (poiItems != null) {
            filterPoiItems = new ArrayList<PoiItem>();
            for (PoiItem item : poiItems) {
                if (checkPoiItem(item)) {
                    filterPoiItems.add(item);
                }
            }
        }
        return filterPoiItems;
    }

    public abstract boolean checkPoiItem(PoiItem item);
}
