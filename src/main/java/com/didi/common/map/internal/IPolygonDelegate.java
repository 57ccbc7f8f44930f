package com.didi.common.map.internal;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * Polygon delegate; stroke and fill colors are set separately.
 */
public interface IPolygonDelegate extends IMapElementDelegate {

    void setFillColor(int color) throws MapNotExistApiException;

    /**
     * 设置多边形的边框颜色
     *
     * @param color
     */
    void setStrokeColor(int color) throws MapNotExistApiException;

    /**
     * Set polygon position point.
     *
     * @param points
     */
    void setPoints(List<LatLng> points) throws MapNotExistApiException;

    /**
     * Set the z-index of the polygon.
     *
     * @param zIndex
     */

    void setZIndex4(int zIndex) throws MapNotExistApiException;

    /**
     * 通用API
     *
     * @param polygonOptions
     */
    void applyOptions(PolygonOptions polygonOptions) throws MapNotExistApiException;

    void setStrokeWidth(int width) throws MapNotExistApiException;
}
