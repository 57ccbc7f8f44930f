package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A marker or line picture, given as a bitmap, a drawable resource or an asset; a vendor's adapter
 * reads the bitmap when it draws.
 */
public final class BitmapDescriptor {

    private Bitmap bitmap;

    private final int resourceId;

    private final String assetPath;

    BitmapDescriptor(Bitmap bitmap, int resourceId, String assetPath) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.assetPath = assetPath;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getAssetPath() {
        return assetPath;
    }

    /**
     * The bitmap given, or the resource or asset decoded (once) with this context.
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && context != null) {
            if (assetPath != null) {
                try (InputStream in = context.getAssets().open(assetPath)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    return null;
                }
            } else if (resourceId != 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            }
        }
        return bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
