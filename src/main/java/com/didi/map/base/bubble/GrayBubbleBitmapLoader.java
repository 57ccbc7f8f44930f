/*
 * Builds a gray bubble's bitmap the same way the blue loader does, but from a GrayBubbleBitmapOpt:
 * BlueLableBubble picks a text color from night mode and text, then draws it on the first
 * background file.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.BlueLableBubble;

public class GrayBubbleBitmapLoader extends BaseBubbleBitmapLoader{
    public static final String TAG = "GrayRoadBitmapLoader";

    private final BlueLableBubble blueLableBubble;

    public GrayBubbleBitmapLoader ( @NonNull Context context ,BlueLableBubble blueLableBubble) {
        super( context );
        this.blueLableBubble = blueLableBubble;
    }

    /**
     * Gives the TAG constant in place of the default identity string.
     */
    @Override
    public String toString() {
        return TAG;
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int index) {
        final Bubble.OverlayRect overlayRect = bubble.getOverlayRect( index );
        // No rect at the index means no bitmap.
        if (overlayRect == null) {
            return null;
        }
        GrayBubbleBitmapOpt bitmapOpt = (GrayBubbleBitmapOpt) overlayRect.resourcePaths;
        String text = bitmapOpt.getText();
        boolean night = bitmapOpt.isNight();
        int textColor = this.blueLableBubble.getTextColor(  night,text);
        String bgResId = bitmapOpt.getFileName(0);

        return blueLableBubble.getMarkerBitmap( context, text, textColor, bgResId, "", true, 0);
    }
}
