/*
 * Pairs a converted reverse-geocoded address with the AMap RegeocodeQuery that asked for it, so a
 * caller can match an answer to its request.
 */
package com.didi.alvilix.driver.base.module.search.regeocode;

import com.amap.api.services.geocoder.RegeocodeQuery;

public class KDRegeocodeResult {
    private KDRegeocodeAddress regeocodeAddress;
    private RegeocodeQuery regeocodeQuery;

    /**
     * Leaves both fields null until the setters are used.
     */
    public KDRegeocodeResult() {
    }

    public KDRegeocodeAddress getRegeocodeAddress() {
        return this.regeocodeAddress;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return this.regeocodeQuery;
    }

    public void setRegeocodeAddress(KDRegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public void setRegeocodeQuery(RegeocodeQuery regeocodeQuery) {
        this.regeocodeQuery = regeocodeQuery;
    }

    /**
     * Stores both references as given, with no null checks.
     */
    public KDRegeocodeResult(KDRegeocodeAddress regeocodeAddress, RegeocodeQuery regeocodeQuery) {
        this.regeocodeAddress = regeocodeAddress;
        this.regeocodeQuery = regeocodeQuery;
    }
}
