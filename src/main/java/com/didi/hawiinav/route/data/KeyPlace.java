package com.didi.hawiinav.route.data;

import java.util.Objects;

/** A key place at the start, end or along a route segment, known by its POI id. */
public class KeyPlace {

    public String poiId;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeyPlace)) {
            return false;
        }
        return Objects.equals(poiId, ((KeyPlace) o).poiId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(poiId);
    }
}
