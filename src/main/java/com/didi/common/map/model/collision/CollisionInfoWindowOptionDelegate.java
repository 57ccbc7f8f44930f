package com.didi.common.map.model.collision;

import java.util.ArrayList;
import java.util.List;

/**
 * How a marker's info window takes part in collision: its priority, type, tag and tag group, and
 * the places around the marker where the window may go, in order of preference.
 */
public class CollisionInfoWindowOptionDelegate {

    /**
     * The places around the marker where the info window may be put.
     */
    public enum Gravity {
        TOP,
        BOTTOM,
        Left_Top,
        Right_Top,
        Left_BOTTOM,
        Right_BOTTOM
    }

    public int priority;
    public int type;
    public int glandTag;
    public long glandTagGroup;
    public float sideXOffsetRatio;
    public boolean needLeftBottomPadding;
    public final List<Gravity> viewGravities = new ArrayList<>();

    /**
     * Adds a place after those already given, so calls can be chained in order of preference.
     */
    public CollisionInfoWindowOptionDelegate addViewGravity(Gravity gravity) {
        viewGravities.add(gravity);
        return this;
    }
}
