/*
 * Way point with an index, point type and position; the index starts at -1.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

public class WayPoint {

    public int index = -1;
    public int pointType = 0;
    public LatLng position = null;

}
