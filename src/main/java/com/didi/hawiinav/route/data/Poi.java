/*
 * A searchable place with an id, title, address and location. It can copy itself and test whether
 * another place lies within a given distance.
 */
package com.didi.hawiinav.route.data;

import com.didi.hawaii.utils.ObjectUtil;
import com.didi.hawiinav.service.SearchResult;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;

public class Poi extends SearchResult {
    public static final int DEFAULT_TYPE = 0;
    public String address = "";
    public LatLng location;
    public String poiId = "";
    public String title = "";

    public Poi() {
    }

    /**
     * Copies the id, the address, the error code and a new LatLng built from the location, but not
     * the title. Unlike copy(), it does not check location for null.
     */
    public Poi(Poi other) {
        this.poiId = other.poiId;
        this.address = other.address;
        this.location = new LatLng(other.location);
        this.errorCode = other.errorCode;
    }

    /**
     * Copies the title, id and address, and builds a new LatLng only when a location is set;
     * errorCode is not copied.
     */
    public Poi copy() {
        Poi result = new Poi();
        result.title = this.title;
        result.poiId = this.poiId;
        result.address = this.address;
        LatLng latLng = this.location;
        if (latLng != null) {
            result.location = new LatLng(latLng);
        }
        return result;
    }

    /**
     * False when either place has no location. Otherwise true when distanceBetweenPoints is at
     * most distance, with the bound itself included.
     */
    public boolean isNear(Poi other, int distance) {
        LatLng latLng1 = this.location;
        if (latLng1 == null) {
            return false;
        }
        LatLng latLng2 = other.location;
        if (latLng2 == null) {
            return false;
        }
        return TransformUtil.distanceBetweenPoints(latLng1, latLng2) <= distance;
    }

    @Override // com.didi.hawiinav.service.SearchResult
    public boolean equals(Object obj) {
        // Equal when id, address and location all match by ObjectUtil.isEqual; the title is
        // ignored.
        if (!(obj instanceof Poi)) {
            return false;
        }
        Poi poi = (Poi) obj;
        if (!ObjectUtil.isEqual(poi.poiId, this.poiId)) {
            return false;
        }
        if (!ObjectUtil.isEqual(poi.address, this.address)) {
            return false;
        }
        return ObjectUtil.isEqual(poi.location, this.location);
    }
}
