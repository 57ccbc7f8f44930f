/*
 * Converts AMap search results into the app's own types. Geocode results become KDGeocodeResult
 * with every address wrapped. Raw PoiItem lists are optionally filtered by a PoiCityFilter,
 * wrapped as KDPoiItem, then handed to an optional sorter that decides the final
 * KDConvertPoiItems.
 */
package com.didi.daijia.driver.component.gohome;

import androidx.annotation.Nullable;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.daijia.driver.component.gohome.biz.PoiCityFilter;
import com.didi.alvilix.driver.base.module.search.geocode.KDGeocodeAddress;
import com.didi.alvilix.driver.base.module.search.geocode.KDGeocodeResult;
import com.didi.daijia.driver.component.gohome.model.KDPoiItem;

import java.util.ArrayList;
import java.util.List;

public class KDSearchUtils {

    public static final String MODULE_NAME = "lib-gaode-search";

    /**
     * A null result gives null. A null or empty address list gives a result with an empty list
     * that still carries the original query.
     */
    public static KDGeocodeResult toKDGeocodeResult(@Nullable GeocodeResult result) {
        if (null == result) {
            return null;
        }
        List<GeocodeAddress> geocodeLis = result.getGeocodeAddressList();
        List<KDGeocodeAddress> addresses = new ArrayList<>();
        if (null != geocodeLis && !geocodeLis.isEmpty()) {
            for (GeocodeAddress address : geocodeLis) {
                KDGeocodeAddress kdAddress = new KDGeocodeAddress(address);
                addresses.add(kdAddress);
            }
        }
        return new KDGeocodeResult(addresses, result.getGeocodeQuery());
    }

    /**
     * 装换PoiItem数据
     * @param input  input
     * @param filter filter
     * @param sorter sorter
     * @return KDConvertPoiItems
     */
    public static KDConvertPoiItems convertPoiItems(@Nullable List<PoiItem> input, PoiCityFilter filter,
            KDPoiItemAbstSorter sorter) {
        // Null input gives an instance whose list is null and whose sorted flag is false. Callers
        // must handle a null list.
        if (null == input) {
            return new KDConvertPoiItems();
        }

        List<KDPoiItem> poiItems = new ArrayList<>();
        // convert PoiItem => KDPoiItem
        for (PoiItem poiItem : input) {
            // Without a filter every item is kept; rejected items are logged and skipped.
            if (null != filter) {
                if (!filter.accept(poiItem)) {
                    DJLog.logData("Garbetia", "invalid: " + poiItem);
                    continue;
                }
            }
            KDPoiItem kdPoiItem = new KDPoiItem(poiItem);
            poiItems.add(kdPoiItem);
        }

        // The sorter builds the returned wrapper itself, including the sorted flag. Without one
        // the converted list is returned in input order with sorted false.
        if (null != sorter) {
            return sorter.sort(poiItems);
        } else {
            return new KDConvertPoiItems(poiItems, false);
        }
    }

}
