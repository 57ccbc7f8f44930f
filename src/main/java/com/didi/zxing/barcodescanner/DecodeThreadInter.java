package com.didi.zxing.barcodescanner;

import android.graphics.Rect;

/**
 * The thread that takes preview frames from the camera and decodes them, as BarcodeView drives
 * it: results, failures and finder patterns go to the view's handler.
 */
public interface DecodeThreadInter {

    void start();

    void stop();

    /** The part of each frame that is decoded, in the frame's pixels. */
    void setCropRect(Rect cropRect);

    void setDecoder(Decoder decoder);

    /** Off stops the finder patterns that make the camera zoom in. */
    void setAutoZoomDisabled(boolean disabled);

    void setProductId(String productId);
}
