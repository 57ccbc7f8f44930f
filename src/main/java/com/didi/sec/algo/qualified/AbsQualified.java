package com.didi.sec.algo.qualified;

/**
 * 质量评估标准
 */
public abstract class AbsQualified {

    /**
     * 上边界
     */
    public final float upperBound;

    /**
     * 下边界
     */
    public final float lowerBound;

    /**
     * Subclasses read a fixed index of the result array and compare it against these bounds;
     * arguments are passed lower first, then upper.
     */
    public AbsQualified(float lowerBound, float upperBound) {
        this.upperBound = upperBound;
        this.lowerBound = lowerBound;
    }

    /**
     * 评估图片
     *
     * @param result 参考行参
     * @return 状态
     */
    public abstract int evaluate(float[] result);
}
