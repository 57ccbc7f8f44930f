/*
 * Describes one link of a RouteSegment: its polyline as a list of Coordinate, a road name, and int
 * fields for length, time, road class, form way and traffic light, all bound to snake_case keys by
 * Gson. The accessors store and return references directly and do no validation.
 */
package com.didi.nav.sdk.driver.collect.uploader.model.routeplan;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Link  {
    @SerializedName("coordinates")
    private ArrayList<Coordinate> coordinates;
    @SerializedName("form_way")
    private int formWay;
    /**
     * Stored as an int rather than a boolean, so callers must compare it against a number.
     */
    @SerializedName("have_traffic_light")
    private int haveTrafficLight;
    /**
     * length and time are per-link values, and nothing here checks that they add up to the totals
     * of the enclosing RouteSegment.
     */
    @SerializedName("length")
    private int length;
    @SerializedName("road_class")
    private int roadClass;
    @SerializedName("road_name")
    private String roadName;
    @SerializedName("time")
    private int time;

    public ArrayList<Coordinate> getCoordinates() {
        return coordinates;
    }

    public int getFormWay() {
        return formWay;
    }

    public int getHaveTrafficLight() {
        return haveTrafficLight;
    }

    public int getLength() {
        return length;
    }

    public int getRoadClass() {
        return roadClass;
    }

    public String getRoadName() {
        return roadName;
    }

    public int getTime() {
        return time;
    }

    public void setCoordinates(ArrayList<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }

    public void setFormWay(int formWay) {
        this.formWay = formWay;
    }

    public void setHaveTrafficLight(int haveTrafficLight) {
        this.haveTrafficLight = haveTrafficLight;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setRoadClass(int roadClass) {
        this.roadClass = roadClass;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
