/*
 * Carries one record for Gson: identifiers as strings, start and destination coordinates as
 * doubles, and two int values. JSON keys come from SerializedName, with camelCase accessors over
 * the snake_case fields.
 */
package com.didi.nav.sdk.driver.collect.uploader.model;

import com.google.gson.annotations.SerializedName;

public class OrderModel{

    /**
     * The id fields are strings, so Gson leaves them out when null under its defaults, while the
     * numeric fields are always written.
     */
    @SerializedName("driver_id")
    private String driver_id;
    /**
     * Coordinates default to 0.0 when never set, and that 0.0 is serialized like a real value.
     */
    @SerializedName("from_location_latitude")
    private double from_location_latitude;
    @SerializedName("from_location_longitude")
    private double from_location_longitude;
    /**
     * An int rather than a boolean, so Gson writes the exact number stored.
     */
    @SerializedName("is_gd_map_shown")
    private int is_gd_map_shown;
    @SerializedName("order_id")
    private String order_id;
    /**
     * Stored and written unchanged, with no range check in this class.
     */
    @SerializedName("page_status")
    private int page_status;
    /**
     * Free text with no validation.
     */
    @SerializedName("platform")
    private String platform;
    /**
     * The destination pair mirrors the start pair and also defaults to 0.0.
     */
    @SerializedName("to_location_latitude")
    private double to_location_latitude;
    @SerializedName("to_location_longitude")
    private double to_location_longitude;
    @SerializedName("travel_id")
    private String travel_id;

    public String getDriverId() {
        return this.driver_id;
    }

    public double getFromLocationLatitude() {
        return this.from_location_latitude;
    }

    public double getFromLocationLongitude() {
        return this.from_location_longitude;
    }

    public int getIsGdMapShown() {
        return this.is_gd_map_shown;
    }

    public String getOrderId() {
        return this.order_id;
    }

    public int getPageStatus() {
        return this.page_status;
    }

    public String getPlatform() {
        return this.platform;
    }

    public double getToLocationLatitude() {
        return this.to_location_latitude;
    }

    public double getToLocationLongitude() {
        return this.to_location_longitude;
    }

    public String getTravelId() {
        return this.travel_id;
    }

    public void setDriverId(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setFromLocationLatitude(double from_location_latitude) {
        this.from_location_latitude = from_location_latitude;
    }

    public void setFromLocationLongitude(double from_location_longitude) {
        this.from_location_longitude = from_location_longitude;
    }

    public void setIsGdMapShown(int is_gd_map_shown) {
        this.is_gd_map_shown = is_gd_map_shown;
    }

    public void setOrderId(String order_id) {
        this.order_id = order_id;
    }

    public void setPageStatus(int page_status) {
        this.page_status = page_status;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setToLocationLatitude(double to_location_latitude) {
        this.to_location_latitude = to_location_latitude;
    }

    public void setToLocationLongitude(double to_location_longitude) {
        this.to_location_longitude = to_location_longitude;
    }

    public void setTravelId(String travel_id) {
        this.travel_id = travel_id;
    }

}
