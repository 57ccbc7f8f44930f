/*
 * A TRANSLATE animation that carries the target LatLng the element moves to.
 */
package com.didi.common.map.model.animation;

import com.didi.common.map.model.LatLng;

public class TranslateAnimation extends Animation {
    /**
     * The constructor stores it as given, null included.
     */
    public LatLng position;

    /**
     * 发生位移的经纬度
     * @param position  位移经纬度
     */
    public TranslateAnimation(LatLng position) {
        super();
        this.animationType = AnimationType.TRANSLATE;
        this.position = position;
    }

    /**
     * 获取位移经纬度
     * @return position  位移经纬度
     */
    public LatLng getPosition() {
        return this.position;
    }
}
