package com.didi.common.map.internal;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Converts between screen pixels and coordinates on the current map view.
 */
public interface IProjectionDelegate extends IMapInterface {
    /**
     * Get latitude and longitude based on screen pixel value.
     *
     * @param point point;
     * @return LatLng. The point corresponds to the longitude and latitude of the point.
     */
    LatLng fromScreenLocation(PointF point) throws MapNotExistApiException;

    /**
     * Gets the pixel value of the screen corresponding to latitude and longitude.
     *
     * @param latLng The longitude and latitude.
     * @return PointF:Latitude and longitude Pixel coordinate value in the screen
     */
    PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException;

    /**
     * Get the current map display range.
     *
     * @return VisibleRegion
     */

    VisibleRegion getVisibleRegion() throws MapNotExistApiException;

    /**
     * Meters per pixel depends on latitude, so the latitude is passed in.
     */
    double metersPerPixel(double latitude) throws MapNotExistApiException;
}
