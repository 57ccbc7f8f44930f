package com.didi.map.outer.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * An icon for the map. It holds a bitmap, or names a drawable resource or an asset that is decoded
 * the first time a context asks for it.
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
}
