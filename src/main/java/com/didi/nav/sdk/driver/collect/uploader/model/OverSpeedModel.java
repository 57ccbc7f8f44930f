/*
 * Carries three ints for Gson under current_speed, limit_speed and type, with camelCase getters
 * and setters.
 */
package com.didi.nav.sdk.driver.collect.uploader.model;

import com.google.gson.annotations.SerializedName;

public class OverSpeedModel{

    /**
     * Both speeds are ints, so fractional values must be converted before setCurrentSpeed or
     * setLimitSpeed is called.
     */
    @SerializedName("current_speed")
    private int current_speed;
    @SerializedName("limit_speed")
    private int limit_speed;
    /**
     * Written to the JSON as given, with no check here.
     */
    @SerializedName("type")
    private int type;

    public int getCurrentSpeed() {
        return this.current_speed;
    }

    public int getLimitSpeed() {
        return this.limit_speed;
    }

    public int getType() {
        return this.type;
    }

    public void setCurrentSpeed(int current_speed) {
        this.current_speed = current_speed;
    }

    public void setLimitSpeed(int limit_speed) {
        this.limit_speed = limit_speed;
    }

    public void setType(int type) {
        this.type = type;
    }

}
