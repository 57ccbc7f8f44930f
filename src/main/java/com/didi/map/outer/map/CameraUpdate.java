package com.didi.map.outer.map;

import com.didi.map.alpha.maps.internal.CamerParameter;

/**
 * Defines an update to the map's camera.
 */
public final class CameraUpdate {

    private final CamerParameter camerPara;

    public CameraUpdate(CamerParameter p) {
        camerPara = p;
    }

    /**
     * Provides access to the underlying camera parameters.
     */
    public CamerParameter getParams() {
        return camerPara;
    }
}
