package com.didi.map.outer.model.animation;

/** Fades a marker from one alpha to another. */
public class AlphaAnimation extends Animation {

    private final float fromAlpha;

    private final float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    public float getFromAlpha() {
        return fromAlpha;
    }

    public float getToAlpha() {
        return toAlpha;
    }
}
