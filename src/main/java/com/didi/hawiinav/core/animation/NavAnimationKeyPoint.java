/*
 * Holds one animation anchor: a position and the car's bearing at that position.
 */
package com.didi.hawiinav.core.animation;

import com.didi.map.outer.model.LatLng;

class NavAnimationKeyPoint {
    // 使用纯经纬度描述锚点
    public LatLng latLng;
    // 锚点处汽车角度
    public float bearing;
}
