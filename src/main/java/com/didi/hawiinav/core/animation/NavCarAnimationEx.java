/*
 * Drives one marker's car animation one position at a time. Each addKeyPoint call wraps the point
 * and its bearing into a one-element key-point list, hands it to the underlying
 * NavMultiPointAnimation and records the point as lastPosition. Both mutators are synchronized on
 * this object, so the lastPosition comparison and update never interleave between callers.
 */
package com.didi.hawiinav.core.animation;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class NavCarAnimationEx {
    public NavMultiPointAnimation multiPointAnimation;

    /**
     * 构造函数
     *
     * @param marker 要进行动画的marker
     */
    public NavCarAnimationEx(Marker marker) {
        this.multiPointAnimation = new NavMultiPointAnimation(marker);
    }

    /**
     * 设置动画时间
     *
     * @param duration 在这段时间内执行完当前Marker所有可见的动画
     */
    public synchronized void setDuration(int duration) {
        this.multiPointAnimation.setDurationValue(duration);
    }

    public synchronized void addKeyPoint(LatLng latLng, float bearing) {
        if (latLng == null) {
            return;
        }

        List<NavAnimationKeyPoint> list = new ArrayList<NavAnimationKeyPoint>();
        if (this.lastPosition != null) {
            float dis = (float)TransformUtil.distanceBetween(this.lastPosition.latitude,  this.lastPosition.longitude,
                    latLng.latitude, latLng.longitude);
            // A jump of more than 2000 in distanceBetween's units clears the queue and marks a
            // reset, so the new point's first segment is placed at once instead of being animated.
            if (dis > 2000) {
                //距离过长，直接移动
                this.multiPointAnimation.reset();
            }
        }
        NavAnimationKeyPoint info = new NavAnimationKeyPoint();
        info.latLng = latLng;
        info.bearing = bearing;
        list.add(info);
        multiPointAnimation.addKeyPoints(list);
        this.lastPosition = latLng;
    }

    public LatLng lastPosition = null;
}
