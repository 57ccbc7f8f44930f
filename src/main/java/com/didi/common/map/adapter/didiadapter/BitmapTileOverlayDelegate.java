/*
 * Adapts a map-engine BitmapTileOverlay to the common IBitmapTileOverlayDelegate. For a bitmap
 * update, Converter first turns the common LatLngBounds into the engine's bounds type, while id
 * and removal pass straight through. A null overlay makes each call a no-op, and getId then
 * answers null.
 */
package com.didi.common.map.adapter.didiadapter;

import android.graphics.Bitmap;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IBitmapTileOverlayDelegate;
import com.didi.common.map.model.LatLngBounds;
import com.didi.map.outer.model.BitmapTileOverlay;

public class BitmapTileOverlayDelegate implements IBitmapTileOverlayDelegate {
    public BitmapTileOverlay overlay;

    public BitmapTileOverlayDelegate(BitmapTileOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void updateTileBitmap(Bitmap bitmap, LatLngBounds latLngBounds) {
        if (null != overlay) {
            overlay.updateData(bitmap, Converter.convertToDidiLatLngBounds(latLngBounds));
        }
    }

    @Override
    public String getId() {
        if (null != overlay) {
            return overlay.getId();
        }
        return null;
    }

    @Override
    public void remove() {
        if (null != overlay) {
            overlay.remove();
        }
    }
}
