package com.didi.map.outer.model;

import android.graphics.Bitmap;

import com.didi.map.alpha.maps.internal.BitmapTileOverlayControl;

/**
 * Handle to the bitmap tile overlay on the map, known by its id; its picture and area are changed
 * through the control that made it.
 */
public class BitmapTileOverlay {

    private final String id;
    private final BitmapTileOverlayControl control;

    public BitmapTileOverlay(BitmapTileOverlayControl control, String id) {
        this.control = control;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void updateData(Bitmap bitmap, LatLngBounds bounds) {
        control.updateData(bitmap, bounds);
    }

    public void remove() {
        control.remove(id);
    }
}
