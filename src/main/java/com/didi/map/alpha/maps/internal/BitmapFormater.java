package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Makes the bitmap of a marker icon from its source; the format {@link #FORMAT_RESOURCE} takes a
 * drawable resource (the placeholder a marker shows when its picture can't be loaded).
 */
public class BitmapFormater {

    public static final int FORMAT_RESOURCE = 1;

    private final int format;
    private int resourceId;

    public BitmapFormater(int format) {
        this.format = format;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The drawable drawn at its own size; null without a context, a resource id or a drawable
     * that has a size.
     */
    public Bitmap getBitmap(Context context) {
        if (format != FORMAT_RESOURCE || context == null || resourceId == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
