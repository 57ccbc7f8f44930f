/*
 * Base for filters over map SDK POI lists: subclasses decide each item in accept, and filterItems
 * keeps the accepted items in their original order.
 */
package com.didi.daijia.driver.component.gohome.biz;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public abstract class POIFilter {
    
    public abstract boolean accept(PoiItem poiItem);
    
    public List<PoiItem> filterItems(List<PoiItem> sourceItems) {
        List<PoiItem> items = null;
        // A null source yields null, not an empty list.
        if (sourceItems != null) {
            items = new ArrayList<PoiItem>();
            for (PoiItem item : sourceItems) {
                if (accept(item)) {
                    items.add(item);
                }
            }
        }
        return items;
    }
}
