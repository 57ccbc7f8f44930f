/*
 * Describes one map animation as a plain mutable holder: an int type code, duration, repeat count,
 * interpolator code and target coordinate, plus three nested parameter objects for alpha, rotation
 * and scale. Each toString concatenates every field and calls the nested objects' own toString for
 * their part.
 */
package com.didi.ph.amp.model;

public class AnimationDesc {
    /**
     * These codes, like the interpolator codes below, are plain ints with no enum check, so any
     * int can be stored in animType or interpolator; both fields start at 0, which matches none of
     * the codes.
     */
    public static final int TYPE_POSITION = 1;
    public static final int TYPE_ROTATION = 2;
    public static final int TYPE_SCALE = 3;
    public static final int TYPE_OPACITY = 4;

    /**
     * 线性
     */
    public static final int LINEAR_INTERPOLATOR = 1;
    /**
     * 加速
     */
    public static final int ACCELERATE_INTERPOLATOR = 2;

    /**
     * 减速
     */
    public static final int DECELERATE_INTERPOLATOR = 3;

    /**
     * 其他
     */
    public static final int BOUNCE_INTERPOLATOR = 4;

    // 动画类型
    public int animType;

    public long duration;

    public int repeatCount;

    public int interpolator;

    public DDLatLng target;

    /**
     * All three start null until assigned, and toString then prints "null" for them.
     */
    public AlphaAnimation alphaAnimation;
    public RotateAnimation rotateAnimation;
    public ScaleAnimation scaleAnimation;

    @Override
    public String toString() {
        return "AnimationDesc{" +
                "animType=" + animType +
                ", duration=" + duration +
                ", repeatCount=" + repeatCount +
                ", interpolator=" + interpolator +
                ", target=" + target +
                ", alphaAnimation=" + alphaAnimation +
                ", rotateAnimation=" + rotateAnimation +
                ", scaleAnimation=" + scaleAnimation +
                '}';
    }

    /**
     * Non-static inner class: each instance needs an enclosing AnimationDesc, created as desc.new
     * AlphaAnimation(), and holds a reference to it.
     */
    public class AlphaAnimation {
        public float fromAlpha;
        public float toAlpha;
        @Override
        public String toString() {
            return "AlphaAnimation{" +
                    "fromAlpha=" + fromAlpha +
                    ", toAlpha=" + toAlpha +
                    '}';
        }
    }

    /**
     * Also non-static, so it is created through an existing AnimationDesc in the same way.
     */
    public class RotateAnimation {
        public float fromDegree;
        public float toDegree;
        @Override
        public String toString() {
            return "RotateAnimation{" +
                    "fromDegree=" + fromDegree +
                    ", toDegree=" + toDegree +
                    '}';
        }
    }

    /**
     * Keeps separate start and end factors for the x and y axes, so the two axes can scale
     * differently.
     */
    public class ScaleAnimation {
        public float fromX;
        public float toX;
        public float fromY;
        public float toY;
        @Override
        public String toString() {
            return "ScaleAnimation{" +
                    "fromX=" + fromX +
                    ", toX=" + toX +
                    ", fromY=" + fromY +
                    ", toY=" + toY +
                    '}';
        }
    }
}
