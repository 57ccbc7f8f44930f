/*
 * Holds a computed route's point arrays, index array, duration and length as plain mutable fields
 * with matching getters and setters.
 */
package com.didi.hawiinav.outer.plan;

import com.didi.map.outer.model.LatLng;

public class NavigationRouteResults {
    public LatLng[] points;
    public LatLng[] pathPoints;
    public long duration;
    public long length;
    public int[] indexes;

    /**
     * The arrays start as null, not empty, so readers must check for null before iterating. The
     * duration and length start at 0.
     */
    public NavigationRouteResults() {
        points = null;
        pathPoints = null;
        duration = 0L;
        length = 0L;
        indexes = null;
    }

    public long getLength() {
        return this.length;
    }

    public LatLng[] getPathPoints() {
        return this.pathPoints;
    }

    public int[] getIndexes() {
        return this.indexes;
    }

    public LatLng[] getPoints() {
        return this.points;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setPathPoints(LatLng[] pathPoints) {
        this.pathPoints = pathPoints;
    }

    public void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }

    /**
     * Setters store the caller's array itself, so later changes to that array show through the
     * getters.
     */
    public void setPoints(LatLng[] points) {
        this.points = points;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
