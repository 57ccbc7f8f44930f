/*
 * Pairs an int length with an int status code. Lists of these appear under traffic_statuses in
 * both RoutePlanModel and TrafficStatusModel.
 */
package com.didi.nav.sdk.driver.collect.uploader.model.routeplan;

import com.google.gson.annotations.SerializedName;

public class TrafficStatus {

    @SerializedName("length")
    private int length;
    @SerializedName("status")
    private int status;

    public int getLength() {
        return length;
    }

    public int getStatus() {
        return status;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
