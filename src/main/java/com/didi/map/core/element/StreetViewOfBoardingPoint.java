package com.didi.map.core.element;

import android.graphics.drawable.Drawable;

/**
 * The picture of the boarding point's street that navigation shows: where it is fetched from and
 * the picture itself once loaded (either may be missing).
 */
public class StreetViewOfBoardingPoint {
    private final String picUrl;
    private final Drawable drawable;

    public StreetViewOfBoardingPoint(String picUrl, Drawable drawable) {
        this.picUrl = picUrl;
        this.drawable = drawable;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
