/*
 * Platform side of CollisionGroup, which forwards each of these four calls here.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.LatLng;

import java.util.List;

public interface ICollisionGroupDelegate {
    CollisionMarker addMarker(final CollisionMarkerOption options);
    void setPositions(final List<LatLng> positions);
    void clear();
    void remove();
}
