/*
 * Routes bitmap tile overlay creation, removal and bitmap-plus-bounds updates to the non-null
 * delegate supplied at construction.
 */
package com.didi.map.alpha.maps.internal;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.map.outer.model.BitmapTileOverlay;
import com.didi.map.outer.model.BitmapTileOverlayOption;
import com.didi.map.outer.model.LatLngBounds;

public class BitmapTileOverlayControl {
    private final IBitmapTileOverlayDelegate bitmapTileOverlayDelegate;

    public BitmapTileOverlayControl(@NonNull IBitmapTileOverlayDelegate delegate) {
        bitmapTileOverlayDelegate = delegate;
    }

    public BitmapTileOverlay addBitmapTileOverlay(BitmapTileOverlayOption option) {
        // The delegate receives this control alongside the option, and its result is returned
        // unchanged to the caller.
        return bitmapTileOverlayDelegate.addBitmapTileOverlay(option, this);
    }

    public void remove(String id) {
        bitmapTileOverlayDelegate.remove(id);
    }

    public void updateData(Bitmap bitmap, LatLngBounds bound) {
        bitmapTileOverlayDelegate.updateData(bitmap, bound);
    }
}
