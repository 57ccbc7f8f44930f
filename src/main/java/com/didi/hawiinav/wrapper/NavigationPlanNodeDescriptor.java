/*
 * Holds one plan node as public fields: name, point of interest, coordinates, type, index and
 * sequence. The Poi constructor stores poi.copy() rather than the given object, and a null poi
 * throws.
 */
package com.didi.hawiinav.wrapper;

import com.didi.hawiinav.route.data.Poi;
import com.didi.map.core.point.GeoPoint;

public class NavigationPlanNodeDescriptor {

    public static final byte TYPE_ZERO = 0;
    public static final byte TYPE_ONE = 1;

    public static final int COUNT_FIVE = 5;

    public String name = "";
    public Poi poi;
    public int mode = 1;
    public GeoPoint geoPoint;
    public GeoPoint targetGeoPoint;
    public byte type;
    public int index;

    public int sequence;

    public NavigationPlanNodeDescriptor(Poi poi) {
        this.poi = poi.copy();
        type = 0;
    }

    public NavigationPlanNodeDescriptor() {

    }

}
