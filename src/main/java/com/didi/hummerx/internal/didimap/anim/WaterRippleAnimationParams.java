/*
 * Carries one ripple's coordinates and color code; imgType takes the values of
 * WaterRippleAnimation.GREEN and RED.
 */
package com.didi.hummerx.internal.didimap.anim;

import com.didi.common.map.model.LatLng;

import java.io.Serializable;

public class WaterRippleAnimationParams implements Serializable {
    public double lat;//纬度
    public double lng;//经度
    public int imgType;//水波纹颜色 //0是绿色，1是红色


    /**
     * Both coordinates must be strictly positive, so zero or any negative latitude or longitude is
     * rejected.
     */
    public boolean isValid() {
        return lat > 0 && lng > 0;
    }

    public LatLng toLatLng() {
        return new LatLng(lat, lng);
    }
}
