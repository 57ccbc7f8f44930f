/*
 * Holds a service point's location and route index; two are equal only when the index matches and
 * a non-null location matches.
 */
package com.didi.hawiinav.core.engine;

import com.didi.map.outer.model.LatLng;

public class NavServicePoint {
    public LatLng location;
    public int index;

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NavServicePoint && obj != null && this.index == ((NavServicePoint) obj).index
                && this.location != null && this.location.equals(((NavServicePoint) obj).location);
    }
}
