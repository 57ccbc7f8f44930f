/*
 * Callback that receives the loaded image as a Drawable once loading finishes.
 */
package com.didi.bike.services.imageloader;

import android.graphics.drawable.Drawable;

/**
 *  加载完成后回调
 */
public interface FinishListener {
    void onLoadFinished(Drawable d);
}
