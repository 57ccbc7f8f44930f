/*
 * Base segment data that CarRouteSegment extends: distance, index, road name and road code, behind
 * plain getters and setters.
 */
package com.didi.hawiinav.route.data;

import com.didi.hawiinav.common.data.Storable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class RouteSegment implements Storable {
    public int distance;
    public int index;
    /**
     * The road name and code start empty rather than null. CarRouteSegment.equals compares
     * roadName with String.equals and relies on this.
     */
    public String roadName = "";
    public String roadCode = "";

    public RouteSegment() {
    }

    @Override // Storable
    public void read(DataInputStream dataInputStream) throws Exception {
    }

    @Override // Storable
    public void write(DataOutputStream dataOutputStream) throws Exception {
    }

    public String getRoadCode() {
        return this.roadCode;
    }

    public int getDistance() {
        return this.distance;
    }

    public String getRoadName() {
        return this.roadName;
    }

    public int getIndex() {
        return this.index;
    }

    public void setRoadCode(String roadCode) {
        this.roadCode = roadCode;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
