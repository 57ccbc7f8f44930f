/*
 * Request values: center coordinate, radius, heat alpha, frequency and zoom.
 */
package com.didi.nav.driving.sdk.xmaprouter.data;

public class XHeatReqParam {

    public double latitude;
    public double longitude;
    public double radius;
    public double heatAlpha;
    public double frequency;
    public int zoom;
}
