package com.didi.common.map.model.animation;

/**
 * Holds only the start and end alpha values; it sets no range on them and does not clamp them.
 */
public class AlphaAnimation extends Animation {
    /**
     * 起始alpha
     */
    public float fromAlpha;
    /**
     * 终止alpha
     */
    public float  toAlpha;

    /**
     *
     * @param startAlpha 起始alpha
     * @param endAlpha 终止alpha
     */
    public AlphaAnimation(float startAlpha, float endAlpha) {
        super();
        this.animationType = AnimationType.ALPHA;
        this.fromAlpha = startAlpha;
        this.toAlpha = endAlpha;
    }

    /**
     * 获取起始alpha
     * @return float alpha
     */
    public float getFromAlpha() {
        return this.fromAlpha;
    }

    /**
     * 获取结束alpha
     * @return float alpha
     */
    public float getToAlpha() {
        return this.toAlpha;
    }

}
