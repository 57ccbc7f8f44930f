/*
 * Describes one camera for RoutePlanModel's route_cameras list, with every key prefixed camera_.
 * It stores a position as doubles and a distance, speed and type as ints, and has only plain
 * accessors.
 */
package com.didi.nav.sdk.driver.collect.uploader.model.routeplan;

import com.google.gson.annotations.SerializedName;

public class RouteCamera {
    /**
     * Kept as a bare int with no unit or origin defined in this class, and a missing key reads as
     * zero.
     */
    @SerializedName("camera_distance")
    private int cameraDistance;
    @SerializedName("camera_latitude")
    private double cameraLatitude;
    @SerializedName("camera_longitude")
    private double cameraLongitude;
    @SerializedName("camera_speed")
    private int cameraSpeed;
    @SerializedName("camera_type")
    private int cameraType;

    public int getCameraDistance() {
        return cameraDistance;
    }

    public double getCameraLatitude() {
        return cameraLatitude;
    }

    public double getCameraLongitude() {
        return cameraLongitude;
    }


    public int getCameraSpeed() {
        return cameraSpeed;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraDistance(int cameraDistance) {
        this.cameraDistance = cameraDistance;
    }

    public void setCameraLatitude(double cameraLatitude) {
        this.cameraLatitude = cameraLatitude;
    }

    public void setCameraLongitude(double cameraLongitude) {
        this.cameraLongitude = cameraLongitude;
    }

    public void setCameraSpeed(int cameraSpeed) {
        this.cameraSpeed = cameraSpeed;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }
}
