package com.didi.common.map.internal;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLngBounds;

/**
 * Tile overlay delegate; it does not extend IMapElementDelegate and its methods declare no
 * MapNotExistApiException, so callers need no catch here.
 */
public interface IBitmapTileOverlayDelegate {
    /**
     * update tile bitmap
     *
     * @param tileBitmap tileBitmap
     * @param boundsLatlng the bounds of the tile
     */
    void updateTileBitmap(Bitmap tileBitmap, LatLngBounds boundsLatlng);

    /**
     * Remove tile overlay
     */
    void remove();

    /**
     * Get id of tile overlay
     */
    String getId();
}
