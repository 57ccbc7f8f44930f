/*
 * Holds a point to be placed on a route shape, the result of snapping it there through the native
 * engine, and an optional marker drawn for it. matchToShape fills coorIndex and shapOffset, and
 * compareTo then orders points along the route by those two values.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.Point;

import androidx.annotation.NonNull;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.PassengerCarEngineJNI;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;

import java.util.List;

public class GeoMatcher implements Comparable<GeoMatcher>{

    public double     shapOffset;
    public LatLng     latLng;
    /**
     * Index of the shape point just before the snapped position, or -1 after a failed match.
     */
    public int        coorIndex;
    /**
     * Raw return value of the native attach call; stays -1 until matchToShape runs.
     */
    public long engineResult = -1;

    public Marker     marker;

    public GeoMatcher(LatLng latLng) {
        this.latLng = latLng;
    }

    @Override
    public int compareTo(@NonNull GeoMatcher another) {
        // Orders by coorIndex, then by shapOffset. For example, (3, 12.5) sorts after (3, 4.0) and
        // before (4, 0.0), and an unmatched point (index -1) comes before any point with a
        // non-negative index.
        if(this.getCoorIndex() > another.getCoorIndex()){
            return 1;
        }else if(this.getCoorIndex() == another.getCoorIndex()){
            if(this.getShapOffset() > another.getShapOffset()){
                return 1;
            }else if(this.getShapOffset() == another.getShapOffset()){
                return 0;
            }else{
                return -1;
            }
        }else{
            return -1;
        }
    }

    public int getCoorIndex() {
        return coorIndex;
    }

    public Marker getMarker() {
        return marker;
    }

    public long getEngineResult() {
        return engineResult;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public double getShapOffset() {
        return shapOffset;
    }

    public GeoMatcher matchToShape(List<Point> shapePoints) {
        NavAttachedPoint navAttachedPoint = new NavAttachedPoint();
        // On success latLng is replaced by the snapped point, so a second call snaps the already
        // snapped point. On failure latLng is kept and index and offset are reset. Returns this so
        // calls can be chained.
        engineResult = PassengerCarEngineJNI.attachToShape(shapePoints, TransformUtil.latlngToServerPoint(getLatLng()),navAttachedPoint);
        if (navAttachedPoint.attachedPoint != null) {
            latLng = navAttachedPoint.attachedPoint;
            coorIndex = navAttachedPoint.prePointIndex;
            shapOffset = navAttachedPoint.shapeOffset;
        } else {
            coorIndex = -1;
            shapOffset = 0;
        }
        return this;
    }

    public void removeMarker() {
        // Removes the marker from the map and drops the reference; later calls do nothing.
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public String toString(){
        return "coorIndex=" + coorIndex + "\tshapOffset=" + shapOffset;
    }
}
