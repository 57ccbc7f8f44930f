/*
 * An EMERGE animation that stores a single LatLng as the point it scales around, kept as given,
 * null included.
 */
package com.didi.common.map.model.animation;

import com.didi.common.map.model.LatLng;

public class EmergeAnimation extends Animation {
    /**
     * 动画中心点，缩放的中心
     */
    public LatLng center;

    /**
     * 渐显动画
     * @param center 动画中心点
     */
    public EmergeAnimation(LatLng center) {
        super();
        this.center = null;
        this.animationType = AnimationType.EMERGE;
        // The value passed in replaces the null assigned just above.
        this.center = center;
    }

    /**
     * 获取动画中心
     * @return LatLng 经纬度
     */
    public LatLng getCenter() {
        return this.center;
    }
}
