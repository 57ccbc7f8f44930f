package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.common.MarkerBitmapUtil;

/**
 * The plain label bubble of a route (blue, or grey for the routes not chosen): its text on the
 * background file, in the day or the night config's colour.
 */
public class BlueLableBubble implements ILableBubble {

    static final float TEXT_SIZE_DP = 14f;
    /** Room around the text in dip: left, top, right, bottom. */
    private static final int[] TEXT_MARGINS = {8, 6, 8, 10};

    protected final LableMarkerConfig dayConfig;
    protected final LableMarkerConfig nightConfig;
    protected final MarkerBitmapUtil markerBitmapUtil;

    public BlueLableBubble(LableMarkerConfig dayConfig, LableMarkerConfig nightConfig, MarkerBitmapUtil markerBitmapUtil) {
        this.dayConfig = dayConfig;
        this.nightConfig = nightConfig;
        this.markerBitmapUtil = markerBitmapUtil;
    }

    /** The night config's colour when isNight, else the day config's. */
    @Override
    public int getTextColor(boolean isNight, String text) {
        return (isNight ? nightConfig : dayConfig).getFontColor();
    }

    @Override
    public String getIconFileName(boolean isRight, String color) {
        return "";
    }

    /** The day files when isRight, the night ones otherwise; the second set at low density. */
    @Override
    public String getMarkerFileName(boolean isRight, String color, int size) {
        if (BitmapUtil.fDensityXH >= 1) {
            return isRight ? dayConfig.getFileNameRight() : dayConfig.getFileNameRightNight();
        }
        return isRight ? dayConfig.getFileNameRight2() : dayConfig.getFileNameRightNight2();
    }

    @Override
    public Bitmap getMarkerBitmap(Context context, String text, int textColor, String filePos, String color, boolean isRight, int tag) {
        return drawBubble(context, text, TEXT_SIZE_DP, textColor, filePos);
    }

    Bitmap drawBubble(Context context, String text, float textSizeDp, int textColor, String fileName) {
        if (context == null) {
            return null;
        }
        return markerBitmapUtil.getMarkerBitmap_V2(context, text, textSizeDp, textColor, fileName, 0, TEXT_MARGINS);
    }
}
