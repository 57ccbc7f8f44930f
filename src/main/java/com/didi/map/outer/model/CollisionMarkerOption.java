package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker of a collision group: a marker's options with its priority (the higher one stays
 * where two collide), its collision type and the icons it may show, each with its anchor.
 */
public class CollisionMarkerOption extends MarkerOptions {

    private final List<AnchorBitmapDescriptor> anchors = new ArrayList<>();
    private int priority;
    private int type;

    public CollisionMarkerOption(LatLng position) {
        super(position);
    }

    public CollisionMarkerOption priority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public CollisionMarkerOption type(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public CollisionMarkerOption addAnchorBitmap(AnchorBitmapDescriptor anchor) {
        if (anchor != null) {
            anchors.add(anchor);
        }
        return this;
    }

    public List<AnchorBitmapDescriptor> getAllAnchorBitmap() {
        return anchors;
    }
}
