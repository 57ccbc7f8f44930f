package com.didi.common.map.internal;

import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Circle delegate; each setter may throw MapNotExistApiException when the underlying map does not
 * offer that call.
 */
public interface ICircleDelegate extends IMapElementDelegate {

    /**
     * Set the center;
     *
     * @param center
     */
    void setCenter(LatLng center) throws MapNotExistApiException;

    /**
     * setRadius
     *
     * @param aDouble
     */
    void setRadius(double aDouble) throws MapNotExistApiException;

    /**
     * Set the line width of Circle;
     *
     * @param width
     */
    void setStrokeWidth(float width) throws MapNotExistApiException;

    /**
     * setStrokeColor
     *
     * @param color
     */
    void setStrokeColor(int color) throws MapNotExistApiException;

    /**
     * setFillColor
     *
     * @param color
     */
    void setFillColor(int color) throws MapNotExistApiException;

    /**
     * Applies a whole CircleOptions at once, as an alternative to calling each setter in turn.
     */
    void applyOptions(CircleOptions circleOptions) throws MapNotExistApiException;
}
