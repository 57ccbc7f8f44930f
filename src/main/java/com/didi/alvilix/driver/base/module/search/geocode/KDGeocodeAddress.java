/*
 * Copies the address fields and coordinate of an AMap geocoding hit into a plain holder whose
 * values can then only be read. The library's LatLonPoint is turned into the app's own DDLatLng.
 */
package com.didi.alvilix.driver.base.module.search.geocode;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;

public class KDGeocodeAddress {

    private String adCode;
    private String building;
    private String city;
    private String district;
    private String formatAddress;
    private DDLatLng latLonPoint;
    private String level;
    private String neighborhood;
    private String province;
    private String township;

    /**
     * A null argument is accepted and leaves every field null, so callers must null-check each
     * getter, including getLatLonPoint.
     */
    public KDGeocodeAddress(GeocodeAddress geocodeAddress) {
        if (null != geocodeAddress) {
            LatLonPoint latLonPoint1 = geocodeAddress.getLatLonPoint();
            // The coordinate is rebuilt as a new DDLatLng from latitude then longitude, so this
            // object keeps no reference to the library point.
            this.latLonPoint = new DDLatLng(latLonPoint1.getLatitude(), latLonPoint1.getLongitude());
            this.adCode = geocodeAddress.getAdcode();
            this.building = geocodeAddress.getBuilding();
            this.city = geocodeAddress.getCity();
            this.district = geocodeAddress.getDistrict();
            this.formatAddress = geocodeAddress.getFormatAddress();
            this.level = geocodeAddress.getLevel();
            this.neighborhood = geocodeAddress.getNeighborhood();
            this.province = geocodeAddress.getProvince();
            this.township = geocodeAddress.getTownship();
        }
    }

    public String getAdCode() {
        return this.adCode;
    }

    public String getBuilding() {
        return this.building;
    }

    public String getCity() {
        return this.city;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getFormatAddress() {
        return this.formatAddress;
    }

    /**
     * Returns the DDLatLng built in the constructor, or null when the object was built from a null
     * address.
     */
    public DDLatLng getLatLonPoint() {
        return this.latLonPoint;
    }

    public String getLevel() {
        return this.level;
    }

    public String getNeighborhood() {
        return this.neighborhood;
    }

    public String getProvince() {
        return this.province;
    }

    public String getTownship() {
        return this.township;
    }
}
