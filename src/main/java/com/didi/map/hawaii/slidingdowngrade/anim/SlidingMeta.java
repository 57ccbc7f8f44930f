package com.didi.map.hawaii.slidingdowngrade.anim;

import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinate;

/**
 * One step of a car's slide: the position to reach, whether the car turns to the given heading on
 * the way, and how many milliseconds the step takes.
 */
public class SlidingMeta {
    public final VectorCoordinate coordinate;
    public final boolean angleSensitive;
    public final float angle;
    public final int durationMillis;

    public SlidingMeta(VectorCoordinate coordinate, boolean angleSensitive, float angle, int durationMillis) {
        this.coordinate = coordinate;
        this.angleSensitive = angleSensitive;
        this.angle = angle;
        this.durationMillis = durationMillis;
    }
}
