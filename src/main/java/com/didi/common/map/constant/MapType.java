/*
 * Integer codes for the map display type: 1 is basic, 2 is satellite.
 */
package com.didi.common.map.constant;

public class MapType {

    /**
     * Basic map
     */
    public static final int MAP_TYPE_NORMAL = 1;
    /**
     * Satellite map
     */
    public static final int MAP_TYPE_SATELLITE = 2;

}
