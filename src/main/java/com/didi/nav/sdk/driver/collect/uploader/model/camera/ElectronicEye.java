/*
 * Holds one point as latitude and longitude doubles plus int speed and type codes, each mapped to
 * a JSON key of the same name.
 */
package com.didi.nav.sdk.driver.collect.uploader.model.camera;

import com.google.gson.annotations.SerializedName;

public class ElectronicEye {

    /**
     * A missing coordinate reads as 0.0, which is a valid position, so absence cannot be detected
     * from the value.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    /**
     * RouteCamera has matching speed and type fields but prefixes its keys with camera_, so the
     * two classes do not serialize interchangeably.
     */
    @SerializedName("speed")
    private int speed;

    @SerializedName("type")
    private int type;


    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getSpeed() {
        return speed;
    }

    public int getType() {
        return type;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setType(int type) {
        this.type = type;
    }
}
