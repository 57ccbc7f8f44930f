/*
 * Pairs a path id string with an int flag for Gson, under path_id and recaculate_route_for_jam.
 */
package com.didi.nav.sdk.driver.collect.uploader.model;

import com.google.gson.annotations.SerializedName;

public class RecalculateJamModel{

    @SerializedName("path_id")
    private String path_id;
    /**
     * The JSON key is spelled exactly as in the annotation, and readers of the output must use
     * that spelling.
     */
    @SerializedName("recaculate_route_for_jam")
    private int recaculate_route_for_jam;

    public String getPathId() {
        return this.path_id;
    }

    public int getRecaculateRouteForJam() {
        return this.recaculate_route_for_jam;
    }

    public void setPathId(String path_id) {
        this.path_id = path_id;
    }

    public void setRecaculateRouteForJam(int recaculate_route_for_jam) {
        this.recaculate_route_for_jam = recaculate_route_for_jam;
    }

}
