package com.didi.hawiinav.route.data;

import com.didi.hawiinav.common.data.Storable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Base route segment. roadName and roadCode start empty rather than null; CarRouteSegment.equals
 * depends on roadName being non-null.
 */
public class RouteSegment implements Storable {
    public int distance;
    public int index;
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

    public void setRoadCode(String str) {
        this.roadCode = str;
    }

    public void setDistance(int i) {
        this.distance = i;
    }

    public void setRoadName(String str) {
        this.roadName = str;
    }

    public void setIndex(int i) {
        this.index = i;
    }
}
