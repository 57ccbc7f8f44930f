package com.didi.hawaii.mapsdkv2.jni;

/**
 * Stand-in for the native map engine's wrapper of an overlay's show/hide animation (the engine's
 * library and its SWIG wrappers can't be had here): it keeps what it is given.
 */
public class MapVisibleChangeAnimateAttrs {
    private boolean needAnimate;
    private int duration;
    private DiAnimationType animationType = DiAnimationType.DiAlpha;
    private DiInterpolatorType interpolatorType = DiInterpolatorType.DiLinear;

    public void setNeedAnimate(boolean needAnimate) {
        this.needAnimate = needAnimate;
    }

    public boolean getNeedAnimate() {
        return needAnimate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setAnimationType(DiAnimationType animationType) {
        this.animationType = animationType;
    }

    public DiAnimationType getAnimationType() {
        return animationType;
    }

    public void setInterpolatorType(DiInterpolatorType interpolatorType) {
        this.interpolatorType = interpolatorType;
    }

    public DiInterpolatorType getInterpolatorType() {
        return interpolatorType;
    }
}
