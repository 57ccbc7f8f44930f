package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Makes BitmapDescriptors from bitmaps, resources, assets and drawables.
 */
public final class BitmapDescriptorFactory {

    /** Size in pixels of the default marker picture. */
    private static final int DEFAULT_MARKER_SIZE = 48;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDescriptor(bitmap, 0, null);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId, null);
    }

    /** The resource decoded now with the given context. */
    public static BitmapDescriptor fromResource(Context context, int resourceId) {
        BitmapDescriptor descriptor = new BitmapDescriptor(null, resourceId, null);
        descriptor.getBitmap(context);
        return descriptor;
    }

    public static BitmapDescriptor fromAsset(String assetPath) {
        return new BitmapDescriptor(null, 0, assetPath);
    }

    /** A drawable drawn into a bitmap of its own size. */
    public static BitmapDescriptor fromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return fromBitmap(bitmap);
    }

    /** The plain marker picture: a red dot. */
    public static BitmapDescriptor defaultMarker() {
        Bitmap bitmap = Bitmap.createBitmap(DEFAULT_MARKER_SIZE, DEFAULT_MARKER_SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        new Canvas(bitmap).drawCircle(DEFAULT_MARKER_SIZE / 2f, DEFAULT_MARKER_SIZE / 2f, DEFAULT_MARKER_SIZE / 2f, paint);
        return fromBitmap(bitmap);
    }
}
