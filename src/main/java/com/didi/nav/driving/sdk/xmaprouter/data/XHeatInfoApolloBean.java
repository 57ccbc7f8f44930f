/*
 * Config values with defaults: each field starts at its DEFAULT_ constant and keeps it unless
 * overwritten. toString labels the fields with m-prefixed names.
 */
package com.didi.nav.driving.sdk.xmaprouter.data;

public class XHeatInfoApolloBean {

    public static final long DEFAULT_FREQUENCY = 180;
    public static final int DEFAULT_MAX_RADIUS = 50000;
    public static final double DEFAULT_HEAT_ALPHA = 0.75;
    public static final int DEFAULT_ZOOM = 12;

    public long frequency = DEFAULT_FREQUENCY;
    public int maxRadius = DEFAULT_MAX_RADIUS;
    public double heatAlpha = DEFAULT_HEAT_ALPHA;
    public int zoom = DEFAULT_ZOOM;

    @Override
    public String toString() {
        return "XHeatInfoApolloBean{" +
                "mFrequency=" + frequency +
                ", mMaxRadius=" + maxRadius +
                ", mHeatAlpha=" + heatAlpha +
                ", mZoom=" + zoom +
                '}';
    }
}
