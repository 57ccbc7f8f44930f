/*
 * Holds the settings for one collision marker, anchored either at a single LatLng or at a Section
 * of several positions. The anchors list starts empty and addAnchor appends to it. Setters store
 * values directly without checks. CollisionMarker reads z-index, visibility and clickability from
 * here and mirrors its own setters into these fields.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class CollisionMarkerOption extends IMapElementOptions {

    public static final int TYPE_SMALL = 2;
    public static final int TYPE_DEFAULT = 256;
    public static final int MAX_SIZE = 16;
    /**
     * Short.MAX_VALUE is 32767, so this is 32766 and the next constant is 32768, one past the
     * largest short.
     */
    public static final int PRIORITY_MAX = Short.MAX_VALUE - 1;
    public static final int PRIORITY_MAX_OVERFLOW = Short.MAX_VALUE + 1;
    public static final int NONE = -1;

    /**
     * Final, and null when the object is built from a LatLng.
     */
    public final Section section;
    /**
     * Stays null after the Section constructor until setPosition is called.
     */
    public LatLng position;
    public final List<AnchorBitmapDescriptor> anchors;
    public int priority;
    /**
     * Defaults to TYPE_DEFAULT (256), the same value CollisionMarker.getType falls back to.
     */
    public int type = TYPE_DEFAULT;
    /**
     * Off unless setCollisionEnabled(true) is called.
     */
    public boolean collisionEnabled = false;
    public float scale = 1f;
    public float anchorOffset = 0f;
    public boolean fixed = false;
    public boolean topLayer = false;
    public boolean animated = false;
    /**
     * Unlike the other flags, autoFade starts true.
     */
    public boolean autoFade = true;
    /**
     * Zoom levels between which the marker shows; NONE leaves the map's own range.
     */
    public int minShowLevel = NONE;
    public int maxShowLevel = NONE;
    /**
     * Appear/disappear animation: type (0 alpha, 1 scale), duration in ms, interpolator code.
     */
    public int animationType;
    public long animationDuration;
    public int animationInterpolatorType;
    /**
     * How long (ms) and with which interpolator code the marker moves when the group moves it to
     * another of its anchors; 0 moves it at once.
     */
    public long anchorChangeDuration;
    public int anchorChangeInterpolatorType;

    /**
     * Section is set to null here, so getSection returns null for markers built from a single
     * position.
     */
    public CollisionMarkerOption(final LatLng position) {
        this.anchors = new ArrayList<>();
        this.position = position;
        this.section = null;
    }

    /**
     * Position is not set here and stays null.
     */
    public CollisionMarkerOption(final Section section) {
        this.anchors = new ArrayList<>();
        this.section = section;
    }

    public void setAutoFade(boolean autoFade) {
        this.autoFade = autoFade;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setAnchorOffset(float anchorOffset) {
        this.anchorOffset = anchorOffset;
    }

    /**
     * Appends as given, null and duplicates included, and returns this so calls can chain.
     */
    public CollisionMarkerOption addAnchor(AnchorBitmapDescriptor anchorBitmapDescriptor) {
        anchors.add(anchorBitmapDescriptor);
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getPriority() {
        return priority;
    }

    public List<AnchorBitmapDescriptor> getAnchors() {
        return anchors;
    }

    public Section getSection() {
        return section;
    }

    public int getType() {
        return type;
    }

    public float getScale() {
        return scale;
    }

    public float getAnchorOffset() {
        return anchorOffset;
    }

    public boolean isCollisionEnabled() {
        return collisionEnabled;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isTopLayer() {
        return topLayer;
    }

    public boolean isAutoFade() {
        return autoFade;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setCollisionEnabled(boolean collisionEnabled) {
        this.collisionEnabled = collisionEnabled;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTopLayer(boolean topLayer) {
        this.topLayer = topLayer;
    }

    /**
     * Both levels are stored unchecked, so min may exceed max; setDisplayRegion(NONE, 18) sets
     * only the upper bound.
     */
    public void setDisplayRegion(int minShowLevel, int maxShowLevel) {
        this.minShowLevel = minShowLevel;
        this.maxShowLevel = maxShowLevel;
    }

    /**
     * Giving an animation setting turns the marker's animation on.
     */
    public void setAnimationSetting(int type, long duration, int interpolatorType) {
        this.animationType = type;
        this.animationDuration = duration;
        this.animationInterpolatorType = interpolatorType;
        // Calling setAnimated(false) later turns animation off again but keeps the type, duration
        // and interpolator.
        this.animated = true;
    }

    /**
     * Unlike setAnimationSetting, this sets no flag; a duration of 0 keeps the immediate move.
     */
    public void setAnchorChangeAnimator(long duration, int interpolatorType) {
        this.anchorChangeDuration = duration;
        this.anchorChangeInterpolatorType = interpolatorType;
    }

    /**
     * Plain holder with public fields and no checks; nothing here ties size to the lengths of the
     * lists or arrays.
     */
    public static class Section {
        public List<LatLng> positions;
        public int[] xIndices;
        public int[] yIndices;
        public int size;
        public long version;
    }
}
