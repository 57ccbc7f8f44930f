/*
 * Pairs a path id string with an int flag for Gson, under path_id and recaculate_route_for_yaw.
 */
package com.didi.nav.sdk.driver.collect.uploader.model;

import com.google.gson.annotations.SerializedName;

public class RecalculateYawModel{

    @SerializedName("path_id")
    private String path_id;
    /**
     * The JSON key is spelled exactly as in the annotation, and readers of the output must use
     * that spelling.
     */
    @SerializedName("recaculate_route_for_yaw")
    private int recaculate_route_for_yaw;

    public String getPathId() {
        return this.path_id;
    }

    public int getRecaculateRouteForYaw() {
        return this.recaculate_route_for_yaw;
    }

    public void setPathId(String path_id) {
        this.path_id = path_id;
    }

    public void setRecaculateRouteForYaw(int recaculate_route_for_yaw) {
        this.recaculate_route_for_yaw = recaculate_route_for_yaw;
    }

}
