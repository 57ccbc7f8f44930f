/*
 * Holds the four corner points of a map view and the bounds built from them with
 * LatLngBounds.Builder.
 */
package com.didi.common.map.model;

/**
 * 地图可视范围
 */
@SuppressWarnings("unused")
public final class VisibleRegion {
    public LatLng farRight;
    public LatLng nearLeft;
    public LatLng farLeft;
    public LatLng nearRight;
    public LatLngBounds latLngBounds;

    /**
     * 构造函数
     *
     * @param nearLeft  左下
     * @param nearRight 右下
     * @param farRight  右上
     * @param farLeft   左上
     */
    public VisibleRegion(LatLng nearLeft, LatLng nearRight,
                         LatLng farRight, LatLng farLeft) {

        this.farRight = farRight;
        this.nearLeft = nearLeft;
        this.farLeft = farLeft;
        this.nearRight = nearRight;

        // The bounds are built once, here, so the corners are read only at construction; later
        // assignments to the public corner fields do not update latLngBounds.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(this.farRight);
        builder.include(this.nearLeft);
        builder.include(this.farLeft);
        builder.include(this.nearRight);
        latLngBounds = builder.build();
    }

    /**
     * get latLngBounds
     */
    public LatLngBounds getLatLngBounds() {
        // Rebuilds only when latLngBounds has been set to null from outside, using the corner
        // fields as they are at that moment.
        if (latLngBounds == null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(this.farRight);
            builder.include(this.nearLeft);
            builder.include(this.farLeft);
            builder.include(this.nearRight);
            latLngBounds = builder.build();
        }
        return latLngBounds;
    }
}
