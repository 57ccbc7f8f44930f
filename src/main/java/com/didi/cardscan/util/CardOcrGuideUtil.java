/*
 * Computes the guide frame for the card inside a view of a given size. It uses margin ratios that
 * are shared and mutable, and sets them to defaults on first use.
 */
package com.didi.cardscan.util;

import android.graphics.Rect;

public class CardOcrGuideUtil {
    public static float verticalMarginRatio = 0f;
    public static float horizontalMarginRatio = 0f;
    // 预览画面尺寸
    public static final int PREVIEW_WIDTH = 480;
    public static final int PREVIEW_HEIGHT = 640;
    public static final int GUIDE_WIDTH = 428;
    public static final int GUIDE_HEIGHT = 270;

    public static Rect getGuideRect(int width, int height) {
        // If either ratio is zero, both are reset, which discards any single ratio a caller has
        // set.
        if (verticalMarginRatio == 0 || horizontalMarginRatio == 0) {
            // half of the space left around the guide box centered in the preview
            verticalMarginRatio = 0.2890625f;
            horizontalMarginRatio = 0.054166667f;
        }

        Rect rect = new Rect();
        int horizontalMargin = (int) (horizontalMarginRatio * width);
        // For height 640, 0.2890625*640 gives 185, so top is 185 and bottom is 455, which is 270
        // tall.
        int verticalMargin = (int) (verticalMarginRatio * height);
        rect.left = horizontalMargin;
        rect.top = verticalMargin;
        rect.right = width - horizontalMargin;
        rect.bottom = height - verticalMargin;

        return rect;
    }
}
