/*
 * Draws an illegal-parking bubble from only the first background file of the
 * IllegalParkBubbleBitmapOpt on the requested rect; the stored text is not drawn, and an empty
 * string and color 0 are passed instead.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.ILableBubble;

public class IllegalParkBubbleBitmapLoader extends BaseBubbleBitmapLoader {
    public static final String TAG = "IllegalParkRoadBitmapLoader";

    private final ILableBubble mIllegalParkLableBubble;

    public IllegalParkBubbleBitmapLoader ( @NonNull Context context ,ILableBubble illegalParkLableBubble) {
        super( context );
        this.mIllegalParkLableBubble = illegalParkLableBubble;
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int index) {
        final Bubble.OverlayRect overlayRect = bubble.getOverlayRect( index );
        if (overlayRect == null) {
            return null;
        }

        // index 0 的气泡 tag 为 1，其余为 2
        IllegalParkBubbleBitmapOpt bitmapOpt = (IllegalParkBubbleBitmapOpt) overlayRect.resourcePaths;

        String bgResId =  bitmapOpt.getFileName(0);
        // Index 0 gives tag 1 and index 3 gives tag 2, so every rect after the first shares tag 2.
        int bubbleTag = 0 == index ? 1 : 2;

        return mIllegalParkLableBubble.getMarkerBitmap( context, "", 0, bgResId, "", true, bubbleTag);
    }
}
