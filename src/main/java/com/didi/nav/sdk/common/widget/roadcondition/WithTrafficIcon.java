/*
 * Pairs a traffic event with the drawable chosen for it and its fractional position along the
 * route. The data handler fills these, and an ImageView can be attached later through
 * setImageView.
 */
package com.didi.nav.sdk.common.widget.roadcondition;

import android.widget.ImageView;

import com.didi.map.core.element.MapTrafficIcon;

public class WithTrafficIcon {
    public int iconType;
    public ImageView imageView;
    public float posScale;
    public MapTrafficIcon trafficIcon;

    public WithTrafficIcon(int iconType, float posScale, MapTrafficIcon trafficIcon) {
        this.iconType = iconType;
        this.posScale = posScale;
        this.trafficIcon = trafficIcon;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
