/*
 * Plain holder of map viewport parameters: a center point, the points to keep in view, a zoom
 * level and extra padding applied after zooming. Setters store, and getters return, the references
 * exactly as given, with no checks or copying. A list passed to setIncludes therefore stays shared
 * with the caller.
 */
package com.didi.bike.services.map.base;

import java.util.List;

/**
 * 调整地图视野的参数对象
 * 主要包括：中心点、视野内的点、缩放比例、缩放后的填充边距等
 *
 */
public class MapOptimalStatusOptions {
    private BHLatLng center;
    private List<BHLatLng> includes;
    /**
     * Stays 0 until setZoomLevel is called, while center, includes and deltaPadding start as null.
     */
    private float zoomLevel;
    private Padding deltaPadding;

    public Padding getDeltaPadding() {
        return deltaPadding;
    }

    public void setDeltaPadding(Padding deltaPadding) {
        this.deltaPadding = deltaPadding;
    }

    public void setCenter(BHLatLng center) {
        this.center = center;
    }

    public void setIncludes(List<BHLatLng> includes) {
        this.includes = includes;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public BHLatLng getCenter() {
        return center;
    }

    public List<BHLatLng> getIncludes() {
        return includes;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public String toString() {
        return "[centerHMLatLng=" + center + "; zoomLevel=" + zoomLevel + "; includes=" + includes + "; deltaPadding=" + deltaPadding + "]";
    }

    /**
     * 地图缩放后需要填充的边距
     */
    public static final class Padding {
        public int top;
        public int left;
        public int right;
        public int bottom;

        public Padding() {

        }

        /**
         * Copy constructor: a null source leaves all four sides at 0 instead of throwing.
         */
        public Padding(Padding p) {
            if (p == null) {
                return;
            }

            top = p.top;
            bottom = p.bottom;
            left = p.left;
            right = p.right;
        }

        @Override
        public String toString() {
            return "top=" + top + ",bottom=" + bottom + ",left=" + left + ",right=" + right;
        }
    }
}
