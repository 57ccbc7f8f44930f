package com.didi.map.base.bubble;

import android.graphics.Rect;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A bubble on the route: where it points, its kind, priority and collision kind, and the
 * overlays (one per place it may stand around the point) whose bitmaps the loaders draw. The
 * bubble manager picks, against the other bubbles, which overlay shows.
 */
public class Bubble extends MarkerOptions {

    private static final AtomicLong ID_SEED = new AtomicLong();

    private final long id = ID_SEED.incrementAndGet();
    private final List<OverlayRect> overlayRects = new ArrayList<>();
    private int type;
    private int priority;
    private int zIndex;
    private int collisionType;
    private boolean geoAngle;
    private boolean needSelectBottomRect;
    private String showInfo;
    private int animationType;
    private long animationDuration;
    private int animationDelay;
    private DidiMap.OnMarkerClickListener onClickListener;

    public Bubble(MarkerOptions options) {
        super(options);
    }

    public long getId() {
        return id;
    }

    public double getLatitude() {
        return getPosition() == null ? 0 : getPosition().latitude;
    }

    public double getLongitude() {
        return getPosition() == null ? 0 : getPosition().longitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getzIndex() {
        return zIndex;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getCollisionType() {
        return collisionType;
    }

    public void setCollisionType(int collisionType) {
        this.collisionType = collisionType;
    }

    public void setVisible(boolean visible) {
        visible(visible);
    }

    /** Whether the overlays turn with the map (stand on the ground) rather than face the screen. */
    public void setGeoAngle(boolean geoAngle) {
        this.geoAngle = geoAngle;
    }

    public boolean isGeoAngle() {
        return geoAngle;
    }

    /** The overlays' angle in degrees, on the ground when {@link #setGeoAngle(boolean)} is set. */
    public void setAngle(float angle) {
        rotateAngle(angle);
    }

    public void setNeedSelectBottomRect(boolean need) {
        needSelectBottomRect = need;
    }

    public boolean isNeedSelectBottomRect() {
        return needSelectBottomRect;
    }

    /** A note shown in debugging views. */
    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public String getShowInfo() {
        return showInfo;
    }

    /** How the bubble appears: animation type, duration (ms) and delay. */
    public void setAnimatiomSetting(int type, long duration, int delay) {
        animationType = type;
        animationDuration = duration;
        animationDelay = delay;
    }

    public int getAnimationType() {
        return animationType;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public void setOnClickListener(DidiMap.OnMarkerClickListener listener) {
        onClickListener = listener;
    }

    public DidiMap.OnMarkerClickListener getOnClickListener() {
        return onClickListener;
    }

    public void addOverlayRect(OverlayRect rect) {
        if (rect != null) {
            rect.index = overlayRects.size();
            overlayRects.add(rect);
        }
    }

    public OverlayRect getOverlayRect(int index) {
        return index >= 0 && index < overlayRects.size() ? overlayRects.get(index) : null;
    }

    public int getOverlayRectCnt() {
        return overlayRects.size();
    }

    public List<OverlayRect> getOverLayRects() {
        return overlayRects;
    }

    public void clearOverlayRect() {
        overlayRects.clear();
    }

    /** One place a bubble's picture may stand: anchor, size, the picture's options and collision padding. */
    public static class OverlayRect {
        public final long bubbleId;
        public float anchorX;
        public float anchorY;
        public int width;
        public int height;
        public int index;
        public BaseBubbleBitmapOpt resourcePaths;
        public Rect paddingCollision;

        public OverlayRect(long bubbleId) {
            this.bubbleId = bubbleId;
        }
    }

    /** The stretches of a route (point index ranges) a bubble may be placed along. */
    public static class PointArea {
        public long routeID;
        public List<LatLng> points;
        public int sectionCount;
        public int[] startNums;
        public int[] endNums;
    }
}
