/*
 * Converts AMap geocoding, reverse-geocoding and POI search results into the app's KD wrapper
 * types. Each static method stands alone and treats a null input in its own way: it returns null,
 * an empty wrapper, or an empty result. The POI conversion can also drop items by city and pass
 * the rest to a pluggable sorter.
 */
package com.didi.alvilix.driver.base.module.search.util;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.search.PoiCityFilter;
import com.didi.alvilix.driver.base.module.search.geocode.KDGeocodeAddress;
import com.didi.alvilix.driver.base.module.search.geocode.KDGeocodeResult;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;
import com.didi.alvilix.driver.base.module.search.regeocode.KDRegeocodeAddress;
import com.didi.alvilix.driver.base.module.search.regeocode.KDRegeocodeResult;

import java.util.ArrayList;
import java.util.List;

public class KDSearchUtils {

    public static final String TAG = "lib-gaode-search";

    /**
     * Returns null for a null result. A null or empty address list still yields a result, with an
     * empty address list and the original query.
     */
    public static KDGeocodeResult converteGeocodeResult(GeocodeResult geocodeResult) {
        KDGeocodeResult result = null;
        if (geocodeResult != null) {

            List<GeocodeAddress> addresses = geocodeResult.getGeocodeAddressList();
            List<KDGeocodeAddress> kdAddresses = new ArrayList<KDGeocodeAddress>();
            if (addresses != null && !addresses.isEmpty()) {
                for (GeocodeAddress address : addresses) {
                    kdAddresses.add(new KDGeocodeAddress(address));
                }
            }
            result = new KDGeocodeResult(kdAddresses, geocodeResult.getGeocodeQuery());
        }
        return result;
    }

    /**
     * Never returns null: a null result becomes an empty KDRegeocodeResult, and a missing address
     * becomes an empty KDRegeocodeAddress.
     */
    public static KDRegeocodeResult converteKDRegeocodeResult(RegeocodeResult geocodeResult) {

        KDRegeocodeResult result;
        if (geocodeResult != null) {

            RegeocodeAddress addresses = geocodeResult.getRegeocodeAddress();
            KDRegeocodeAddress kdAddresses;
            if (addresses != null) {
                kdAddresses = new KDRegeocodeAddress(addresses);
            } else {
                kdAddresses = new KDRegeocodeAddress();
            }
            result = new KDRegeocodeResult(kdAddresses, geocodeResult.getRegeocodeQuery());
        } else {
            result = new KDRegeocodeResult();
        }
        return result;
    }

    /**
     * A null city filter keeps every item. The sorter's output is returned unchanged, so with
     * KDPoiItemKeyTypeSorter a list whose items were all rejected by the city filter produces
     * null, whereas null items produce an empty KDConvertPoiItems.
     */
    public static KDConvertPoiItems convertePoiItems(List<PoiItem> items, PoiCityFilter city, KDPoiItemAbstSorter sorter) {

        final KDConvertPoiItems list;

        if (items != null) {
            List<KDPoiItem> lst = new ArrayList<KDPoiItem>();
            for (PoiItem item : items) {
                if (city == null || city.checkPoiItem(item)) {
                    lst.add(new KDPoiItem(item));
                } else {
                    // Rejected items are only logged at debug level and are not reported to the
                    // caller.
                    DJLog.d("PoiDebug", "invalid: " + item);
                }
            }
            if (sorter != null) {
                list = sorter.sort(lst);
            } else {
                // Without a sorter the list keeps the input order, so the second argument, which
                // the key-type sorter uses to signal a new first item, is false.
                list = new KDConvertPoiItems(lst, false);
            }
        } else {
            list = new KDConvertPoiItems();
        }

        return list;
    }
}
