/*
 * Gson data holder for one route-plan result: total length and time, error code, a have-result
 * flag, and order, path and route ids. FileWriterDidiHelper keeps the latest instance in
 * lastRoutePlan, overwrites its path id with AmapTrack.trackExtra on every write, and serializes
 * it into a status-2 line.
 */
package com.didi.nav.sdk.driver.collect.didi;

import com.google.gson.annotations.SerializedName;

public class RoutePlanModel {
    @SerializedName("all_length")
    private int all_length;

    @SerializedName("all_time")
    private int all_time;

    /**
     * A String, unlike the other numeric fields, so Gson writes it quoted and omits it when null.
     */
    @SerializedName("error_code")
    private String error_code;

    /**
     * An int flag rather than a boolean, matching how the other records encode yes or no.
     */
    @SerializedName("have_calculate_result")
    private int have_calculate_result;

    @SerializedName("order_id")
    private String order_id;

    /**
     * Overwritten by recordRoutePlan on each write, so any value set before writing never reaches
     * the output.
     */
    @SerializedName("path_id")
    private String path_id;

    @SerializedName("route_id")
    private String route_id;

    public int getAllLength() {
        return all_length;
    }

    public int getAllTime() {
        return all_time;
    }

    public String getErrorCode() {
        return error_code;
    }

    public int getHaveCalculateResult() {
        return have_calculate_result;
    }

    public String getOrderId() {
        return order_id;
    }

    public String getPathId() {
        return path_id;
    }

    public String getRouteId() {
        return route_id;
    }

    public void setAllLength(int all_length) {
        this.all_length = all_length;
    }

    public void setAllTime(int all_time) {
        this.all_time = all_time;
    }

    public void setErrorCode(String error_code) {
        this.error_code = error_code;
    }

    public void setHaveCalculateResult(int have_calculate_result) {
        this.have_calculate_result = have_calculate_result;
    }

    public void setOrderId(String order_id) {
        this.order_id = order_id;
    }

    public void setPathId(String path_id) {
        this.path_id = path_id;
    }

    public void setRouteId(String route_id) {
        this.route_id = route_id;
    }
}
