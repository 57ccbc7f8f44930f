package com.didi.hawaii.mapsdkv2.common;

import androidx.annotation.Nullable;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.model.LatLng;

/**
 * Positions as level-20 map pixels (256-pixel tiles, x east and y down from the world's top-left
 * corner), the plane the engine measures in: the map's Mercator metres scaled by
 * {@link MathsUtils#convert}. A given result object is filled and returned; without one a new one
 * is made.
 */
public final class Tranform2Piex20Utils {

    private Tranform2Piex20Utils() {
    }

    public static DoublePoint latLngToPixel20(LatLng latLng, @Nullable DoublePoint result) {
        DoublePoint metres = TransformUtil.DDMapPointForCoordinate(latLng);
        DoublePoint point = result != null ? result : new DoublePoint();
        point.x = MathsUtils.convert(metres.x);
        point.y = MathsUtils.convert(metres.y);
        return point;
    }

    public static LatLng pixel20ToLatLng(DoublePoint point, @Nullable LatLng result) {
        double pixelsPerMetre = MathsUtils.convert(1);
        LatLng latLng = TransformUtil.DDCoordinateForMapPoint(
                new DoublePoint(point.x / pixelsPerMetre, point.y / pixelsPerMetre));
        if (result == null) {
            return latLng;
        }
        result.latitude = latLng.latitude;
        result.longitude = latLng.longitude;
        return result;
    }
}
