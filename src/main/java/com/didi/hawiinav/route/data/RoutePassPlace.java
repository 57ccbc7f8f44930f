/*
 * A Poi with a place id that keys RouteState destinations, a sequence number and a pass location.
 */
package com.didi.hawiinav.route.data;

import com.didi.map.outer.model.LatLng;

public class RoutePassPlace extends Poi {
    public LatLng passLocation;
    public int placeId;
    public int sequence;

    public RoutePassPlace() {
        // -1 means no sequence is set.
        this.sequence = -1;
    }

    public RoutePassPlace(RoutePassPlace other) {
        super(other);
        this.placeId = other.placeId;
        this.sequence = other.sequence;
    }
}
