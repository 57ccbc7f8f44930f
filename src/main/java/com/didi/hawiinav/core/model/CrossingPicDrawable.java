package com.didi.hawiinav.core.model;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * A junction picture drawn as its layers (the arrow over the background) that keeps the two
 * pictures' URLs, so whoever shows it can tell which pictures it is made of.
 */
public class CrossingPicDrawable extends LayerDrawable {
    private final String frontPicUrl;
    private final String backPicUrl;

    public CrossingPicDrawable(Drawable[] layers, String frontPicUrl, String backPicUrl) {
        super(layers);
        this.frontPicUrl = frontPicUrl;
        this.backPicUrl = backPicUrl;
    }

    public String getFrontPicUrl() {
        return frontPicUrl;
    }

    public String getBackPicUrl() {
        return backPicUrl;
    }
}
