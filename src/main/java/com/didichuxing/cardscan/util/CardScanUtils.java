package com.didichuxing.cardscan.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Drawing helpers of the card scan's overlay.
 */
public class CardScanUtils {

    /** A width x height rect centred on center. */
    public static Rect centeredRect(Point center, int width, int height) {
        return new Rect(center.x - width / 2, center.y - height / 2,
                center.x + width - width / 2, center.y + height - height / 2);
    }

    /** White, smooth, bold text with a soft shadow, readable over the camera picture. */
    public static void setupTextPaint(Paint paint) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        paint.setShadowLayer(1.5f, 0.5f, 0.5f, Color.argb(200, 0, 0, 0));
    }
}
