package com.didi.map.outer.model;

import com.didi.map.base.bubble.AnimationSetting;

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

    private int collisionType;
    private int groupId;
    private boolean infoWindowCollied;
    private Section section;
    private AnimationSetting animationSetting;

    public CollisionMarkerOption collisionType(int collisionType) {
        this.collisionType = collisionType;
        return this;
    }

    public int getCollisionType() {
        return collisionType;
    }

    /** The collision group the marker belongs to. */
    public CollisionMarkerOption groupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    public int getGroupId() {
        return groupId;
    }

    /** Whether the marker's info window takes part in the collisions too. */
    public CollisionMarkerOption infoWindowCollied(boolean collied) {
        infoWindowCollied = collied;
        return this;
    }

    public boolean isInfoWindowCollied() {
        return infoWindowCollied;
    }

    /** The stretches of a route the marker may stand on, instead of one position. */
    public CollisionMarkerOption section(Section section) {
        this.section = section;
        return this;
    }

    public Section getSection() {
        return section;
    }

    /** How the marker appears and disappears; none shows and hides it at once. */
    public CollisionMarkerOption animationSetting(AnimationSetting setting) {
        animationSetting = setting;
        return this;
    }

    public AnimationSetting getAnimationSetting() {
        return animationSetting;
    }

    /** A route's points (routeID) and its stretches, the i-th from startNums[i] to endNums[i]. */
    public static class Section {
        public List<LatLng> routePoints;
        public int[] startNums;
        public int[] endNums;
        public long routeID;
    }
}
