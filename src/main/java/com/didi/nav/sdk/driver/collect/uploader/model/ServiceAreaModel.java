/*
 * Pairs a path_id with a list of ServiceArea entries as a Gson-mapped record with no logic. The
 * accessors pass the list reference through unchanged, and an absent JSON key leaves either field
 * null.
 */
package com.didi.nav.sdk.driver.collect.uploader.model;

import com.didi.nav.sdk.driver.collect.uploader.model.servicearea.ServiceArea;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServiceAreaModel {
    @SerializedName("path_id")
    private String pathId;

    @SerializedName("service_area_infos")
    private ArrayList<ServiceArea> serviceAreaInfos;
    //getter setter

    public String getPathId() {
        return pathId;
    }

    public ArrayList<ServiceArea> getServiceAreaInfos() {
        return serviceAreaInfos;
    }

    public void setPathId(String pathId) {
        this.pathId = pathId;
    }

    public void setServiceAreaInfos(ArrayList<ServiceArea> serviceAreaInfos) {
        this.serviceAreaInfos = serviceAreaInfos;
    }
}
