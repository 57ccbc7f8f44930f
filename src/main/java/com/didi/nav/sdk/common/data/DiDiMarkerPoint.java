package com.didi.nav.sdk.common.data;

import com.didi.map.outer.model.LatLng;

/**
 * Map position with pixel offsets; every field may be left at its default.
 */
public class DiDiMarkerPoint {

    public LatLng position;

    public int offsetX;

    public int offsetY;

    /** The point's name (a pass point's), for its label. */
    public String name;

}
