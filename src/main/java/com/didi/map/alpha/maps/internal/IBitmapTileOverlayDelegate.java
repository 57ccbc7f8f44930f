package com.didi.map.alpha.maps.internal;

import android.graphics.Bitmap;

import com.didi.map.outer.model.BitmapTileOverlay;
import com.didi.map.outer.model.BitmapTileOverlayOption;
import com.didi.map.outer.model.LatLngBounds;

/**
 * What draws a map's bitmap tile overlay (the renderer's side of {@link BitmapTileOverlayControl}):
 * one picture stretched over an area, which updateData replaces with another picture and area.
 */
public interface IBitmapTileOverlayDelegate {

    BitmapTileOverlay addBitmapTileOverlay(BitmapTileOverlayOption option, BitmapTileOverlayControl control);

    void remove(String id);

    void updateData(Bitmap bitmap, LatLngBounds bounds);
}
