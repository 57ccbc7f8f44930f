package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

/**
 * A pass point on a planned route: its index among the pass points, the index of the route point
 * it sits on and that point, whether the car has passed it, and the place it stands for (its
 * position, name, POI id and address).
 */
public class NavigationNodeDescriptor {
    public int passPointIndex;
    public int coorIndex;
    public LatLng targetPoint;
    public boolean hasArrived;
    public LatLng poiLatLng;
    public String poiName;
    public String poiUID;
    public String address;

    @Override
    public String toString() {
        return "NavigationNodeDescriptor{passPointIndex=" + passPointIndex + ", coorIndex=" + coorIndex
                + ", targetPoint=" + targetPoint + ", hasArrived=" + hasArrived + ", poiName=" + poiName + "}";
    }
}
