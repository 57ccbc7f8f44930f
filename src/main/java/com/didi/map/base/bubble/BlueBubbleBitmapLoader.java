/*
 * Builds a blue bubble's bitmap from the BlueBubbleBitmapOpt on the requested overlay rect:
 * BlueLableBubble picks a text color from night mode and the text, then draws that text over the
 * first background file.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.BlueLableBubble;

public class BlueBubbleBitmapLoader extends BaseBubbleBitmapLoader{
    public static final String TAG = "BlueRoadBitmapLoader";

    private final BlueLableBubble blueLableBubble;

    public BlueBubbleBitmapLoader ( @NonNull Context context ,BlueLableBubble blueLableBubble) {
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
        if (overlayRect == null) {
            // A missing rect at this index yields no bitmap rather than an exception.
            return null;
        }
        BlueBubbleBitmapOpt bitmapOpt = (BlueBubbleBitmapOpt) overlayRect.resourcePaths;
        String text = bitmapOpt.getText();
        boolean night = bitmapOpt.isNight();
        int textColor = this.blueLableBubble.getTextColor(  night,text);
        String bgResId =  bitmapOpt.getFileName(0);

        return blueLableBubble.getMarkerBitmap( context, text, textColor, bgResId, "", true, 0);
    }
}
