package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.map.common.MarkerBitmapUtil;

/**
 * CHN_NAME:多路线气泡. The label of another route than the one driven (how much it differs),
 * drawn as the blue label; in the 2D full view of the routes its text is smaller.
 */
public class MultiRouteLableBubble extends BlueLableBubble {

    static final float FULL_VIEW_TEXT_SIZE_DP = 12f;

    public MultiRouteLableBubble(LableMarkerConfig dayConfig, LableMarkerConfig nightConfig, MarkerBitmapUtil markerBitmapUtil) {
        super(dayConfig, nightConfig, markerBitmapUtil);
    }

    public Bitmap getMarkerBitmap(Context context, String text, int textColor, String filePos, String color,
                                  boolean isRight, int tag, boolean is2DFullView, boolean isNight) {
        return drawBubble(context, text, is2DFullView ? FULL_VIEW_TEXT_SIZE_DP : TEXT_SIZE_DP, textColor, filePos);
    }
}
