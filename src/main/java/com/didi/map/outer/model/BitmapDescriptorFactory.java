package com.didi.map.outer.model;

import android.graphics.Bitmap;

/** Makes the map's icons from a bitmap, a drawable resource or an asset. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap, 0, null);
    }

    /**
     * With copy, the icon keeps its own copy of the bitmap, so the caller may change or recycle
     * its bitmap afterwards; without it, the icon shares the caller's bitmap.
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap, boolean copy) {
        if (bitmap == null || !copy) {
            return fromBitmap(bitmap);
        }
        return fromBitmap(bitmap.copy(bitmap.getConfig(), false));
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId, null);
    }

    public static BitmapDescriptor fromAsset(String assetPath) {
        return new BitmapDescriptor(null, 0, assetPath);
    }
}
