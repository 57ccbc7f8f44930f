/*
 * Base for overlay groups that outline a shape with one closed GLPolyline child. The constructor
 * and setBorderPoints both copy the given vertices into a new array one element longer and repeat
 * the first vertex at the end, so the line returns to its start. Color, width, route layering and
 * border-on-top are set on the polyline option, and subclasses add further children.
 */
package com.didi.hawaii.mapsdkv2.core.overlay;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLOverlayGroup;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.map.outer.model.LatLng;

abstract class GLBorderOne extends GLOverlayGroup {
    public final GLPolyline polyline;

    public GLBorderOne(@NonNull GLViewManager viewManager, @NonNull GLOverlayGroup.Option option,
                          final LatLng[] borderPoints, final int borderColor, final float borderWidth,
                          final boolean belowRoute, final boolean borderOnTop) {
        super(viewManager, option);
        // close the border: add the first one to the end.
        LatLng[] latLngs = new LatLng[borderPoints.length + 1];
        // For example, three vertices A, B, C become A, B, C, A with length 4; borderPoints must
        // hold at least one element because index 0 is always read.
        System.arraycopy(borderPoints, 0, latLngs, 0, borderPoints.length);
        latLngs[borderPoints.length] = borderPoints[0];

        final GLPolyline.Option polylineOption = new GLPolyline.Option();
        polylineOption.setBorderOnTop(borderOnTop);
        polylineOption.setColor(borderColor);
        polylineOption.setWidth(borderWidth);
        polylineOption.setPoints(latLngs);
        polylineOption.setBellowRoute(belowRoute);
        option.applyTo(polylineOption);
        this.polyline = new GLPolyline(viewManager, polylineOption);
        this.addChildren(this.polyline);
    }

    public void setBorderBellowRoute(boolean belowRoute) {
        this.polyline.setBellowRoute(belowRoute);
    }

    public void setBorderColor(int borderColor) {
        this.polyline.setColor(borderColor);
    }

    public void setBorderWidth(final float borderWidth) {
        this.polyline.setWidth(borderWidth);
    }

    public void setBorderPoints(final LatLng[] borderPoints) {
        // close the border: add the first one to the end.
        LatLng[] points = new LatLng[borderPoints.length + 1];
        System.arraycopy(borderPoints, 0, points, 0, borderPoints.length);
        points[borderPoints.length] = borderPoints[0];

        // The polyline gets a fresh array each time, so the caller's array is left unchanged.
        this.polyline.setPoints(points);
    }

    public int getBorderColor() {
        return this.polyline.getColor();
    }

    public float getBorderWidth() {
        return this.polyline.getWidth();
    }
}
