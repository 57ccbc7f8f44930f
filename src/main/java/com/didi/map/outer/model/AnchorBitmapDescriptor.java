package com.didi.map.outer.model;

/** One icon of a collision marker, with the point of it (as fractions) that stands on the position. */
public class AnchorBitmapDescriptor {

    private final BitmapDescriptor icon;
    private final float anchorX;
    private final float anchorY;

    public AnchorBitmapDescriptor(BitmapDescriptor icon, float anchorX, float anchorY) {
        this.icon = icon;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }
}
