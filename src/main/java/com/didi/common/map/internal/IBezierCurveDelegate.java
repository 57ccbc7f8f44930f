package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Delegate for a curved line element; only the curvature is specific to it, the rest comes from
 * IMapElementDelegate.
 */
public interface IBezierCurveDelegate extends IMapElementDelegate{
    /**
     * Set the curvature of the arc.
     * @param curvature
     */
    void setCurvature(float curvature) throws MapNotExistApiException;
}
