package com.didi.map.outer.model;

import android.graphics.PointF;

/**
 * How a marker is to look and behave: where it stands, its icon and anchor, its layer and the
 * flags the map reads when it adds the marker.
 */
public class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private float zIndex;
    private float rotateAngle;
    private float alpha = 1.0f;
    private boolean visible = true;
    private boolean draggable;
    private boolean flat;
    private boolean is3D;
    private boolean clickable = true;
    private boolean clockwise = true;
    private boolean autoOverturnInfoWindow;
    private boolean avoidAnnocation;
    private boolean noDistanceScale;
    private boolean collideRouteLableBubble;
    private boolean infoWindowEnable = true;
    private boolean ground;
    private LatLngBounds groundBounds;
    private String title;
    private String snippet;
    private PointF scaleXY;
    private PointF offset;
    private long bubbleId;
    private int displayLevel;
    private RenderOrder renderOrder;

    public MarkerOptions() {
    }

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    /** A copy of the given options, so that a marker keeps its own. */
    public MarkerOptions(MarkerOptions other) {
        position = other.position;
        icon = other.icon;
        anchorU = other.anchorU;
        anchorV = other.anchorV;
        zIndex = other.zIndex;
        rotateAngle = other.rotateAngle;
        alpha = other.alpha;
        visible = other.visible;
        draggable = other.draggable;
        flat = other.flat;
        is3D = other.is3D;
        clickable = other.clickable;
        clockwise = other.clockwise;
        autoOverturnInfoWindow = other.autoOverturnInfoWindow;
        avoidAnnocation = other.avoidAnnocation;
        noDistanceScale = other.noDistanceScale;
        collideRouteLableBubble = other.collideRouteLableBubble;
        infoWindowEnable = other.infoWindowEnable;
        ground = other.ground;
        groundBounds = other.groundBounds;
        title = other.title;
        snippet = other.snippet;
        scaleXY = other.scaleXY;
        offset = other.offset;
        bubbleId = other.bubbleId;
        displayLevel = other.displayLevel;
        renderOrder = other.renderOrder;
        infoWindowOption = other.infoWindowOption;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions rotateAngle(float angle) {
        rotateAngle = angle;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions is3D(boolean is3D) {
        this.is3D = is3D;
        return this;
    }

    /** The layer the marker is drawn in among markers of the same z-index. */
    public MarkerOptions displayLevel(int level) {
        displayLevel = level;
        return this;
    }

    public int getDisplayLevel() {
        return displayLevel;
    }

    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions clockwise(boolean clockwise) {
        this.clockwise = clockwise;
        return this;
    }

    public MarkerOptions autoOverturnInfoWindow(boolean autoOverturn) {
        autoOverturnInfoWindow = autoOverturn;
        return this;
    }

    public MarkerOptions avoidAnnocation(boolean avoid) {
        avoidAnnocation = avoid;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions scaleXY(float x, float y) {
        scaleXY = new PointF(x, y);
        return this;
    }

    public MarkerOptions scaleXY(PointF scale) {
        return scaleXY(scale.x, scale.y);
    }

    public MarkerOptions offset(float x, float y) {
        offset = new PointF(x, y);
        return this;
    }

    public MarkerOptions bubbleId(long bubbleId) {
        this.bubbleId = bubbleId;
        return this;
    }

    public MarkerOptions renderOrder(RenderOrder order) {
        renderOrder = order;
        return this;
    }

    /** Lays the icon on the ground over {@link #groundBounds(LatLngBounds)} instead of standing it up. */
    public MarkerOptions ground(boolean ground) {
        this.ground = ground;
        return this;
    }

    public MarkerOptions groundBounds(LatLngBounds bounds) {
        groundBounds = bounds;
        return this;
    }

    public MarkerOptions setNoDistanceScale(boolean noDistanceScale) {
        this.noDistanceScale = noDistanceScale;
        return this;
    }

    public MarkerOptions setCollideRouteLableBubble(boolean collide) {
        collideRouteLableBubble = collide;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean is3D() {
        return is3D;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isClockwise() {
        return clockwise;
    }

    public boolean isInfoWindowAutoOverturn() {
        return autoOverturnInfoWindow;
    }

    public boolean isAvoidAnnocation() {
        return avoidAnnocation;
    }

    public boolean isNoDistanceScale() {
        return noDistanceScale;
    }

    public boolean isCollideRouteLableBubble() {
        return collideRouteLableBubble;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public boolean is2DGround() {
        return ground;
    }

    public LatLngBounds groundBounds() {
        return groundBounds;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public PointF getScaleXY() {
        return scaleXY;
    }

    public PointF getOffset() {
        return offset;
    }

    public long getBubbleId() {
        return bubbleId;
    }

    public RenderOrder getRenderOrder() {
        return renderOrder;
    }

    private MarkerInfoWindowOption infoWindowOption;

    /** How the marker's info window shows; none leaves the map's defaults. */
    public MarkerOptions infoWindowOption(MarkerInfoWindowOption option) {
        infoWindowOption = option;
        return this;
    }

    public MarkerInfoWindowOption getInfoWindowOption() {
        return infoWindowOption;
    }
}
