package com.didi.map.outer.model;

import android.content.Context;
import android.graphics.Bitmap;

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

    /** The icon's bitmap (decoded through the context the first time). */
    public Bitmap getBitmap(Context context) {
        return icon == null ? null : icon.getBitmap(context);
    }

    /** The size in pixels the icon is drawn at; -1 for the bitmap's own. */
    private int width = -1;
    private int height = -1;

    public AnchorBitmapDescriptor(BitmapDescriptor icon, float anchorX, float anchorY, int width, int height) {
        this(icon, anchorX, anchorY);
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
