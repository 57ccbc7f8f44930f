package com.didi.hummer2.adapter.imageloader;

import android.graphics.drawable.Drawable;

/**
 * Gets a loaded image; null when it could not be loaded.
 */
public interface DrawableCallback {
    void a(Drawable drawable);
}
