/*
 * Receives car progress: route index, target index, position, and whether the animation has
 * finished.
 */
package com.didi.hawiinav.core.auto;

import com.didi.map.outer.model.LatLng;

public interface NavCarUpdater {
    void update(int index, int targetIndex, LatLng position, boolean finished);
}
