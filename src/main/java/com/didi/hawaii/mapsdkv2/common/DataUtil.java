package com.didi.hawaii.mapsdkv2.common;

import android.graphics.Rect;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

import java.util.List;

/**
 * Turns the map model's data into the form the GL overlays take.
 */
public final class DataUtil {
    private DataUtil() {
    }

    /** A model option's point list as the overlay's point array; no points give an empty array. */
    public static LatLng[] convertPoints(List<LatLng> points) {
        if (points == null) {
            return new LatLng[0];
        }
        return points.toArray(new LatLng[0]);
    }

    /** The same conversion under the name the border polygon calls. */
    public static LatLng[] toLatLngArray(List<LatLng> points) {
        return convertPoints(points);
    }

    /** The bounds in millionths of a degree, as MathsUtils.getBound gives them. */
    public static Rect toRect(LatLngBounds bounds) {
        return MathsUtils.getBound(new LatLng[]{bounds.southwest, bounds.northeast}, 0, 2);
    }
}
