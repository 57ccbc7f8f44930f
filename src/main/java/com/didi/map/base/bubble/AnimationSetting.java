package com.didi.map.base.bubble;

/**
 * How a map element appears and disappears: whether it is animated, the kind (0 fades, 1 scales),
 * how long it takes (ms) and the interpolator's code (0 linear, 1 decelerating, 2 fast out slow
 * in, 3 linear out slow in).
 */
public class AnimationSetting {

    public final boolean needAnimation;
    public final int type;
    public final long duration;
    public final int interpolatorType;

    public AnimationSetting(boolean needAnimation, int type, long duration, int interpolatorType) {
        this.needAnimation = needAnimation;
        this.type = type;
        this.duration = duration;
        this.interpolatorType = interpolatorType;
    }
}
