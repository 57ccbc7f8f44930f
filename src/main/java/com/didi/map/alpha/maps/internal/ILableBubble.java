package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A kind of label bubble drawn beside a route (traffic light, illegal parking ...): the bubble
 * loaders of com.didi.map.base.bubble ask it for the bitmap of one bubble, its text colour and
 * the names of its background files.
 */
public interface ILableBubble {

    int getTextColor(boolean isCheck, String color);

    String getIconFileName(boolean isRight, String color);

    String getMarkerFileName(boolean isRight, String color, int size);

    /**
     * The bubble with the given text drawn on the background file; tag tells which of its
     * variants (for instance the first bubble of a route or the others).
     */
    Bitmap getMarkerBitmap(Context context, String text, int index, String filePos, String color, boolean isRight, int tag);
}
