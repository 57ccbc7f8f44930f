/*
 * Adapts FinishListener for bitmap results: the Drawable callback is final and empty, so
 * subclasses implement only onBitmapLoaded.
 */
package com.didi.bike.services.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * callback only for bitmap
 */
public abstract class BitmapFinishListener implements FinishListener {

    @Override
    public final void onLoadFinished(Drawable d) {
    }

    abstract public void onBitmapLoaded(Bitmap b);
}
