/*
 * Draws a dynamic-route bubble by reading the DynamicBubbleBitmapOpt on the overlay rect at the
 * index, deriving text and color from its ";"-separated text, and passing night mode and the 2D
 * full-view flag to DynamicRouteLableBubble.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.DynamicRouteLableBubble;
import com.didi.map.alpha.maps.internal.ILableBubble;

public class DynamicBubbleBitmapLoader extends BaseBubbleBitmapLoader {
    public final static String TAG = "DynamicRoadBitmapLoader";

    DynamicRouteLableBubble dynamicRouteLableBubble;

    /**
     * The given bubble must be a DynamicRouteLableBubble, or the cast throws.
     */
    public DynamicBubbleBitmapLoader(@NonNull Context context, ILableBubble dynamicRouteLableBubble) {
        super(context);
        this.dynamicRouteLableBubble = (DynamicRouteLableBubble) dynamicRouteLableBubble;
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int index) {
        final Bubble.OverlayRect overlayRect = bubble.getOverlayRect(index);
        if (overlayRect == null) {
            return null;
        }

        DynamicBubbleBitmapOpt bitmapOpt = (DynamicBubbleBitmapOpt) overlayRect.resourcePaths;

        boolean isNight = bitmapOpt.isNight();
        boolean is2DFullView = bitmapOpt.is2Dfullbrowser();
        // 文本以 ";" 分隔，第三段存在时拼接到第一段之后
        String texts[] = bitmapOpt.getText().split(";");
        String text = texts[0];
        // The color comes from the first segment alone, so "A;B;C" is colored for "A" but drawn as
        // "AC"; "A;B;" splits into two parts and nothing is appended.
        int textColor = this.dynamicRouteLableBubble.getTextColor(isNight, text);
        String bgResId = bitmapOpt.getFileName(0);

        if (texts.length > 2) {
            text = text + texts[2];
        }
        // 动态路线气泡的Tag 标识
        int tag = 0;

        return this.dynamicRouteLableBubble.getMarkerBitmap(context, text, textColor, bgResId, "", false, tag, is2DFullView, isNight);
    }


}
