package com.didi.sdk.keyreport.ui.widge.photo;

import android.graphics.RectF;

/**
 * A callback that is triggered when the scale or translation matrix of the image changes.
 */
public interface OnMatrixChangedListener {

    /**
     * Receives a RectF after the image's scale or translation changes.
     */
    void onMatrixChanged(RectF rect);
}
