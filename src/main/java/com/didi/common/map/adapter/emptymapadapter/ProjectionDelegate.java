/*
 * Stands in for map projection when no real map is present. Each method returns a fixed value
 * instead of computing one, and both constructors ignore their arguments.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;
import android.graphics.PointF;

import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Interface 实现空类。
 */
 public class ProjectionDelegate implements IProjectionDelegate {
    public ProjectionDelegate(String id) {
    }

    public ProjectionDelegate(String id, Context context) {
    }

    @Override
    public double metersPerPixel(double zoom) throws MapNotExistApiException {
        // Returns 0 for every zoom, so a distance derived from it is 0, and dividing by it gives
        // Infinity or NaN.
        return 0;
    }

    @Override
    public VisibleRegion getVisibleRegion() throws MapNotExistApiException {
        // All four corners are (0, 0), which gives a degenerate region covering only that point.
        return new VisibleRegion(new LatLng(0,0),new LatLng(0,0),new LatLng(0,0),new LatLng(0,0));
    }

    @Override
    public PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException {
        // Every LatLng maps to the screen origin.
        return new PointF(0f,0f);
    }

    @Override
    public LatLng fromScreenLocation(PointF point) throws MapNotExistApiException {
        // Every screen point maps back to (0, 0), so a round trip through both conversions always
        // ends at (0, 0).
        return new LatLng(0,0);
    }
}
