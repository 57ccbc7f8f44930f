/*
 * Maps an animation's elapsed fraction onto a cubic Bezier easing curve fixed at (0,0) and (1,1),
 * with two caller-given control points whose x must lie in [0, 1]. getInterpolation first finds,
 * by Newton iteration in solveCurveX, the curve parameter t whose x equals the input. It then
 * returns the curve's y at that t. The coefficient fields are rewritten on every sample call and
 * shared with the derivative, so the derivative is only meaningful right after sampleCurveX has
 * run.
 */
package com.sdk.address.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * 贝塞尔曲线的插值器
 */
public class PoiSelectCubicBezierInterpolator implements Interpolator {


    //b(t) = a * t ^ 3 + b * t ^ 2 + c * t
    public PointF coefficientA = new PointF();
    public PointF coefficientB = new PointF();
    public PointF coefficientC = new PointF();

    public PointF controlPoint1;
    public PointF controlPoint2;

    /**
     * Only x is range-checked, which keeps x(t) non-decreasing so that solving for t is well
     * posed; y is free, so a curve may overshoot 0 or 1.
     */
    public PoiSelectCubicBezierInterpolator(PointF controlPoint1, PointF controlPoint2) throws
            IllegalArgumentException {
        if (controlPoint1.x < 0 || controlPoint1.x > 1) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }
        if (controlPoint2.x < 0 || controlPoint2.x > 1) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }

        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    public PoiSelectCubicBezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    public PoiSelectCubicBezierInterpolator(double startX, double startY, double endX, double
            endY) {
        this((float) startX, (float) startY, (float) endX, (float) endY);
    }

    //三次方程x轴和y轴的方程表达式
    public final float sampleCurveX(float time) {
        //推倒公式之后可得表达式
        // x(t) = 3 * (1-t) ^ 2 * t * p1x + (1-t)  ^ 3 * p0x + 3 * (1-t) * t * t * p2x + t * t * t *
        // p3x
        // t in (0, 1)
        // p0x p1x p2x p3x 分别为x轴四个点
        //假如起点为B0=（0， 0），终点为B3=（1，1），控制点为B1=（x1，y1）,B2=（x2，y2）
        //三次方程公式则变为
        //coefficientA=3(x1 - x2) + 1
        //coefficientb=3(x2 - 2x1)
        //coefficientc=3x1
        //x(t)=coefficientA*t*t*t+coefficientb*t*t+coefficientc*t
        coefficientC.x = 3.0f * controlPoint1.x;
        // Expands the Bernstein form with P0=(0,0) and P3=(1,1) into a cubic in t. For the ease
        // curve (0.25, 0.1, 0.25, 1.0) this gives c=0.75, b=-0.75 and a=1.0.
        coefficientB.x = 3.0f * (controlPoint2.x - controlPoint1.x) - coefficientC.x;
        coefficientA.x = 1.0f - coefficientC.x - coefficientB.x;

        // Horner's form; with the coefficients above, t=0.5 gives 0.125-0.1875+0.375=0.3125.
        return ((coefficientA.x * time + coefficientB.x) * time + coefficientC.x) * time;
    }

    //三次方程y轴的值
    public float sampleCurveY(float time) {
        //推倒公式后可得
        //类似于sampleCurveX
        coefficientC.y = 3.0f * controlPoint1.y;
        coefficientB.y = 3.0f * (controlPoint2.y - controlPoint1.y) - coefficientC.y;
        coefficientA.y = 1.0f - coefficientC.y - coefficientB.y;
        return ((coefficientA.y * time + coefficientB.y) * time + coefficientC.y) * time;
    }

    //三次方程x轴求导公式
    public final float sampleCurveDerivativeX(float time) {
        //x(t)=coefficientA*t*t*t+coefficientb*t*t+coefficientc*t
        //x'(t)=3*coefficientA*t*t + 2*coefficientb*t+coefficientc
        return (3.0f * coefficientA.x * time + 2.0f * coefficientB.x) * time + coefficientC.x;
    }

    //牛顿迭代法求解x轴方程表达式
    public float solveCurveX(float x) {
        //这里为什么要迭代求解
        //1.X已知，求解T的值
        //2.三次方程为一元三次方程公式，求根公式太复杂
        //3.采用迭代法一步一步逼近t
        //t的迭代公式为t=t-(x(t)-X)/x(t)'
        final int SOLVE_CURVE_X_ITERATIONS = 14;
        // The input x itself is the first guess for t, which is already exact for a linear curve.
        float time = x;

        // The index starts at 1, so at most 13 Newton steps run before the last estimate is
        // returned as is.
        for (int i = 1; i < SOLVE_CURVE_X_ITERATIONS; i++) {
            float currentX = sampleCurveX(time) - x;
            // Stops once x(t) is within 0.001 of the target.
            if (Math.abs(currentX) < 0.001) {
                return time;
            }
            // Newton step t -= (x(t)-X)/x'(t); it relies on sampleCurveX having just refreshed the
            // x coefficients that the derivative reads.
            time -= currentX / sampleCurveDerivativeX(time);
        }

        return time;
    }

    @Override
    public float getInterpolation(float input) {
        return sampleCurveY(solveCurveX(input));
    }
}
