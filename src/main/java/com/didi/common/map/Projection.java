/*
 * Converts between screen pixels and geographic coordinates by forwarding each call to a
 * projection delegate given at construction. Each method first checks for a missing delegate and
 * returns a placeholder. Otherwise it calls the delegate and passes a MapNotExistApiException to
 * MapExceptionHandler.handleNotExistException. After that failure it returns null, or -1 for the
 * scale.
 */
package com.didi.common.map;

import android.graphics.PointF;

import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public final class Projection {
    public IProjectionDelegate delegate;

    public Projection(IProjectionDelegate delegate) {
        this.delegate = delegate;
    }

    public LatLng fromScreenLocation(PointF screenPoint) {
        // A missing delegate and a failed call give different results here: the first gives
        // latitude 0, longitude 0, the second gives null.
        if (delegate == null) {
            return new LatLng(0, 0);
        }
        try {
            return delegate.fromScreenLocation(screenPoint);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
        return null;
    }

    public VisibleRegion getVisibleRegion() {
        if (delegate == null) {
            // All four corners of this placeholder region sit at (0,0), so it covers no area.
            return new VisibleRegion(new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0));
        }
        try {
            return delegate.getVisibleRegion();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
        return null;
    }

    public double getMetersPerPixel(double widthFraction) {
        if (delegate == null) {
            // -1 marks an unknown scale both here and after a failed call, so callers can test for
            // a negative value.
            return -1;
        }
        try {
            return delegate.metersPerPixel(widthFraction);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
        return -1;
    }

    public PointF toScreenLocation(LatLng coordinate) {
        if (delegate == null) {
            // An empty PointF is (0,0), the top-left corner of the view.
            return new PointF();
        }
        try {
            return delegate.toScreenLocation(coordinate);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleNotExistException(e);
        }
        return null;
    }
}
