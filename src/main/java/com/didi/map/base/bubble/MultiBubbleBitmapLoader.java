/*
 * Draws a multi-route bubble by splitting the MultiBubbleBitmapOpt text on ";", coloring it for
 * day or night, and passing the first background file plus the 2D full-view and night flags to
 * MultiRouteLableBubble.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.ILableBubble;
import com.didi.map.alpha.maps.internal.MultiRouteLableBubble;

/**
 * CHN_NAME:多路线气泡
 */
public class MultiBubbleBitmapLoader extends BaseBubbleBitmapLoader {

    public final static String TAG = "MultiRoadBitmapLoader";

    private final MultiRouteLableBubble multiRouteLableBubble;

    /**
     * The given bubble must be a MultiRouteLableBubble, else the cast throws ClassCastException.
     */
    public MultiBubbleBitmapLoader(@NonNull Context context, ILableBubble multiRouteLableBubble) {
        super(context);
        this.multiRouteLableBubble = (MultiRouteLableBubble) multiRouteLableBubble;
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int index) {
        final Bubble.OverlayRect overlayRect = bubble.getOverlayRect(index);
        if (overlayRect == null) {
            return null;
        }
        MultiBubbleBitmapOpt bitmapOpt = (MultiBubbleBitmapOpt) overlayRect.resourcePaths;
        boolean isNight = bitmapOpt.isNight();

        String[] texts = bitmapOpt.getText().split(";");
        String text = texts[0];

        int textColor = this.multiRouteLableBubble.getTextColor(isNight, text);

        String bgResId = bitmapOpt.getFileName(0);

        // A third segment is appended after the color is chosen from the first, e.g. "A;B;C" draws
        // "AC" colored for "A", while "A;B" draws just "A".
        if (texts.length > 2) {
            text = text + texts[2];
        }

        // 多路线气泡的Tag 标识
        int tag = 0;

        return multiRouteLableBubble.getMarkerBitmap(context, text, textColor, bgResId, "", false, tag,bitmapOpt.is2Dfullbrowser(),bitmapOpt.isNight());
    }

}
