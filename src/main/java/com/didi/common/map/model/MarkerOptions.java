/*
 * A mutable builder for a marker's settings: most setters write one public field, or two for the
 * anchor and info-window offset, and return this so that calls chain; the getters read the fields
 * back. Every default comes from the field initialisers, including a default icon and a fresh
 * InfoWindowOptions for each instance. Info-window visibility and the setInfoWindowClickable flag
 * have no fields here. They are written into that InfoWindowOptions object, so they follow
 * whichever object the field holds at the time of the call.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

@SuppressWarnings("unused")
public final class MarkerOptions extends IMapElementOptions {
    /**
     * Initial value of the elevation field below.
     */
    public static final float DEFAULT_ELEVATION = 20.f;

    /**
     * BitmapDescriptorFactory.defaultMarker() is called for each new options object, and setIcon
     * replaces the result.
     */
    public BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker();
    /**
     * Starts at 1 and has no setter here. getMarkerType returns it, though it is public and can be
     * assigned directly.
     */
    public int markerType = 1;
    public float anchorU = 0.5f;
    public float anchorV = 1.0f;
    public boolean markerClickable;
    public boolean draggable;
    public boolean markerVisible = true;
    public float rotation = 0f;
    public float alpha = 1.0f;
    public boolean flat = false;
    public LatLngBounds bounds;
    public int infoWindowOffsetX = 0;
    public int infoWindowOffsetY = 0;
    /**
     * Each instance creates its own. setInfoWindowClickable, setInfoWindowVisible and
     * isInfoWindowVisible all reach through this reference, so a null here makes them throw
     * NullPointerException.
     */
    public InfoWindowOptions infoWindowOptions = new InfoWindowOptions();
    public LatLng position;
    public boolean ground = false;
    public boolean inverted = false;
    public float elevation = DEFAULT_ELEVATION;
    public boolean selected = false;


    public String title;
    public String snippet;


    public boolean infoWindowShown;
    /**
     * The info window's kind, whether it takes part in collision, and its priority there.
     */
    public int infoWindowType;
    public boolean infoWindowCollisionEnable;
    public int collisionPriority;

    /**
     * The field declarations initialise everything; the constructor sets nothing itself.
     */
    public MarkerOptions() {

    }

    public MarkerOptions setInfoWindowType(int infoWindowType) {
        this.infoWindowType = infoWindowType;
        return this;
    }

    public MarkerOptions setInfoWindowCollisionEnable(boolean enable) {
        this.infoWindowCollisionEnable = enable;
        return this;
    }

    public MarkerOptions setCollisionPriority(int priority) {
        this.collisionPriority = priority;
        return this;
    }

    public MarkerOptions setInfoWindowShown(boolean shown) {
        this.infoWindowShown = shown;
        return this;
    }

    public MarkerOptions setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public MarkerOptions setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Replaces the whole object, so flags written earlier through setInfoWindowVisible or
     * setInfoWindowClickable are lost: set the object first, then those flags. The object is
     * stored as given, so the caller's later changes to it show through.
     */
    public MarkerOptions setInfoWindowOptions(InfoWindowOptions infoWindowOptions) {
        this.infoWindowOptions = infoWindowOptions;
        return this;
    }

    public MarkerOptions setPosition(LatLng point) {
        this.position = point;
        return this;
    }

    public MarkerOptions setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions setInfoWindowClickable(boolean clickable) {
        infoWindowOptions.setAutoPan(clickable);
        return this;
    }

    public MarkerOptions setInfoWindowVisible(boolean visible) {
        infoWindowOptions.setVisible2(visible);
        return this;
    }

    public MarkerOptions setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public MarkerOptions setElevation(float elevation) {
        this.elevation = elevation;
        return this;
    }

    public MarkerOptions setSnippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * Sets both anchor coordinates; neither has a setter of its own, and the defaults are 0.5 and
     * 1.0.
     */
    public MarkerOptions setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions setMarkerClickable(boolean clickable) {
        this.markerClickable = clickable;
        return this;
    }

    public MarkerOptions setGround(boolean underBuilding) {
        this.ground = underBuilding;
        return this;
    }

    public MarkerOptions setInverted(boolean underBuilding) {
        this.inverted = underBuilding;
        return this;
    }

    public MarkerOptions setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /**
     * Sets both offsets. setInfoWindowOffsetX and setInfoWindowOffsetY below each change one
     * offset and keep the other.
     */
    public MarkerOptions setInfoWindowOffset(int offsetX, int offsetY) {
        this.infoWindowOffsetX = offsetX;
        this.infoWindowOffsetY = offsetY;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions setInfoWindowOffsetX(int infoWindowOffsetX) {
        this.infoWindowOffsetX = infoWindowOffsetX;
        return this;
    }

    public MarkerOptions setInfoWindowOffsetY(int infoWindowOffsetY) {
        this.infoWindowOffsetY = infoWindowOffsetY;
        return this;
    }

    public MarkerOptions setMarkerVisible(boolean visible) {
        this.markerVisible = visible;
        return this;
    }

    /**
     * Two switches map's minibus info-window markers set (q off, X on); no caller tells what they
     * switch, so they are kept on the options as given.
     */
    public boolean switchQ;
    public boolean switchX;

    public MarkerOptions q(boolean on) {
        this.switchQ = on;
        return this;
    }

    public MarkerOptions X(boolean on) {
        this.switchX = on;
        return this;
    }

    /**
     * Set off on the minibus stop markers, which stay shown; no caller tells what it switches,
     * so it is kept on the options as given.
     */
    public boolean switchVisible3 = true;

    public MarkerOptions visible3(boolean on) {
        this.switchVisible3 = on;
        return this;
    }

    /** setZIndex for a chain of MarkerOptions setters. */
    public MarkerOptions zIndex(int zIndex) {
        setZIndex(zIndex);
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public int getInfoWindowOffsetX() {
        return infoWindowOffsetX;
    }

    public int getInfoWindowOffsetY() {
        return infoWindowOffsetY;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public InfoWindowOptions getInfoWindowOptions() {
        return infoWindowOptions;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean isMarkerClickable() {
        return markerClickable;
    }

    /**
     * Always false; no field backs it, so nothing set on these options changes it.
     */
    public boolean isDisabled() {
        return false;
    }

    public boolean isGround() {
        return ground;
    }

    public boolean isInverted() {
        return inverted;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean isMarkerVisible() {
        return markerVisible;
    }

    public float getElevation() {
        return elevation;
    }

    /**
     * Read from the InfoWindowOptions object rather than from a field here, so it reflects
     * setInfoWindowVisible only while that same object is still held.
     */
    public boolean isInfoWindowVisible() {
        return infoWindowOptions.isVisible2();
    }

    public boolean isSelected() {
        return selected;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return title;
    }

    public int getMarkerType() {
        return markerType;
    }
}
