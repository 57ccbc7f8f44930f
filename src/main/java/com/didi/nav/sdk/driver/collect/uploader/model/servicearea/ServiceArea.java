/*
 * Gson-mapped model of a service area: a point given by latitude and longitude, with a name and an
 * integer type. Each JSON key matches its field name, and plain getters and setters expose every
 * field.
 */
package com.didi.nav.sdk.driver.collect.uploader.model.servicearea;

import com.google.gson.annotations.SerializedName;

public class ServiceArea {

    /**
     * Both coordinates are doubles, so they keep the full precision the JSON carries; nothing here
     * checks their range.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private int type;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
