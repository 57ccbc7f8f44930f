/*
 * Pairs a BitmapDescriptor icon with anchorX and anchorY offsets for it. This is the element type
 * of the anchors list that CollisionMarkerOption holds and that CollisionMarker.setAnchors
 * forwards.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.BitmapDescriptor;

public class AnchorBitmapDescriptor {
    public BitmapDescriptor icon;
    public float anchorX;
    public float anchorY;

    /**
     * Leaves icon null and both anchors at 0 until the setters fill them in.
     */
    public AnchorBitmapDescriptor() {
    }

    public AnchorBitmapDescriptor(final BitmapDescriptor icon, final float anchorX,
                                  final float anchorY) {
        this.icon = icon;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }

    public void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
