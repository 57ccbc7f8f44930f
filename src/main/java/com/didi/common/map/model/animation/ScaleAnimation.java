/*
 * A SCALE animation holding start and end scale ratios for the x and y axes separately.
 */
package com.didi.common.map.model.animation;

public class ScaleAnimation extends Animation {
    /**
     * 初始x，y缩放比例
     */
    public float fromX;
    public float fromY;
    /**
     * 结束x，y缩放比例
     */
    public float toX;
    public float toY;

    /**
     * Values are stored without range checks; for example (1, 1, 2, 0.5) grows x to twice its size
     * while y shrinks to half.
     */
    public ScaleAnimation(float fromX, float fromY, float toX, float toY) {
        super();
        this.animationType = AnimationType.SCALE;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    /**
     * fromX
     */
    public float getFromX() {
        return this.fromX;
    }

    /**
     * toX
     */
    public float getToX() {
        return this.toX;
    }

    /**
     * fromY
     */
    public float getFromY() {
        return this.fromY;
    }

    /**
     * toY
     */
    public float getToY() {
        return this.toY;
    }
}
