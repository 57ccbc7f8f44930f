/*
 * Pairs the converted geocode addresses with the AMap GeocodeQuery that produced them, so a
 * callback can tell which request a list answers.
 */
package com.didi.alvilix.driver.base.module.search.geocode;

import com.amap.api.services.geocoder.GeocodeQuery;

import java.util.List;

public class KDGeocodeResult {

    private List<KDGeocodeAddress> geocodeAddressList;
    private GeocodeQuery geocodeQuery;

    /**
     * Both references are stored as given, with no copying or null checks.
     */
    public KDGeocodeResult(List<KDGeocodeAddress> geocodeAddressList, GeocodeQuery geocodeQuery) {
        this.geocodeAddressList = geocodeAddressList;
        this.geocodeQuery = geocodeQuery;
    }

    public List<KDGeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }

    public GeocodeQuery getGeocodeQuery() {
        return geocodeQuery;
    }
}
