/*
 * Converts between screen points and geographic coordinates using the projection fetched from the
 * map once, at construction, and not refreshed here. Each call converts common types to SDK types
 * through Converter, asks the projection, and converts the answer back. Without a map the
 * projection stays null and every method returns null, or 0 for the scale.
 */
package com.didi.common.map.adapter.didiadapter;

import android.graphics.PointF;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.Projection;

/**
 * Didi IProjection delegate
 */
public class ProjectionDelegate implements IProjectionDelegate {
    public Projection projection = null;

    public ProjectionDelegate(DidiMap didiMap) {
        if (didiMap != null) {
            projection = didiMap.getProjection();
        }
    }

    @Override
    public LatLng fromScreenLocation(PointF pointF) throws MapNotExistApiException {
        if(projection == null){
            return null;
        }

        // The screen point becomes an SDK point first; the SDK coordinate that comes back is
        // turned into the common LatLng.
        com.didi.map.outer.model.LatLng latLng = projection.fromScreenLocation(Converter.convertToDidiPoint(pointF));
        return Converter.toCommonLatLng(latLng);
    }

    @Override
    public PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException {
        if(projection == null){
            return null;
        }

        return Converter.convertFromDidiPoint(projection.toScreenLocation(Converter.convertToDidiLatLng(latLng)));
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        if(projection == null){
            return null;
        }

        return Converter.convertFromDidiVisibleRegion(projection.getVisibleRegion());
    }

    @Override
    public double metersPerPixel(double latitude) {
        if(projection == null){
            return 0;
        }

        return projection.metersPerPixel(latitude);
    }

}
