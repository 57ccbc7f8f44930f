/*
 * Holds a Mercator-projected point as two plain, mutable doubles.
 */
package com.didi.hawiinav.core.model;

/**
 * 墨卡托坐标
 */
public final class MercatorLatLng {

    public double lng;
    public double lat;

}
