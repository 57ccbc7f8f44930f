/*
 * Gson-mapped model of the traffic status of one path segment: a length, a path identifier and an
 * integer status, each exposed through a plain getter and setter.
 */
package com.didi.nav.sdk.driver.collect.uploader.model.trafficstatus;

import com.google.gson.annotations.SerializedName;

public class TrafficStatus {

    @SerializedName("length")
    private int length;

    /**
     * The field keeps the JSON key's snake-case name, while getPathId and setPathId give Java
     * callers a camel-case name for it.
     */
    @SerializedName("path_id")
    private String path_id;

    @SerializedName("status")
    private int status;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getPathId() {
        return path_id;
    }

    public void setPathId(String path_id) {
        this.path_id = path_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
