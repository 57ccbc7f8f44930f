/*
 * Mutable location snapshot that defaults to zero coordinates, city id -1 and an empty name.
 */
package com.didi.bike.services.map.base;

public class LocationInfo {
    public double lat = 0;
    public double lng = 0;
    public int cityId = -1;
    public String cityName = "";
    public float accuracy = 0;


    /**
     * Valid only when both lat and lng are nonzero, so an untouched instance is invalid. For
     * example, lat 0.0 with lng 116.4 is invalid.
     */
    public boolean isValid() {
        boolean isValid = true;
        if (lat == 0 || lng == 0 ) {
            isValid = false;
        }
        return isValid;
    }
}
