/*
 * Holds one latitude and longitude pair as doubles for the coordinates list in Link; its JSON
 * shape matches WayPoint, but the two are separate types.
 */
package com.didi.nav.sdk.driver.collect.uploader.model.routeplan;

import com.google.gson.annotations.SerializedName;

public class Coordinate  {
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    public double getLatitude() {
        return latitude;
    }


    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
