/*
 * Pairs a path_id with a list of TrafficStatus entries. It uses the same element type and the same
 * traffic_statuses key as RoutePlanModel, so both serialize that list identically, and its
 * accessors pass the list through without copying.
 */
package com.didi.nav.sdk.driver.collect.uploader.model;

import com.didi.nav.sdk.driver.collect.uploader.model.routeplan.TrafficStatus;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrafficStatusModel {
    @SerializedName("path_id")
    private String pathId;

    @SerializedName("traffic_statuses")
    private ArrayList<TrafficStatus> trafficStatuses;
    //getter setter

    public String getPathId() {
        return pathId;
    }

    public ArrayList<TrafficStatus> getTrafficStatuses() {
        return trafficStatuses;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public void setTrafficStatuses(ArrayList<TrafficStatus> trafficStatuses) {
        this.trafficStatuses = trafficStatuses;
    }
}
