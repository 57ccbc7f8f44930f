/*
 * Wraps an ICommonSquare so recommendation markers can be tested for overlap and sorted left to
 * right, treating getX/getY as the box center. collisionTest is a plain box-overlap check,
 * isCollision adds a spacing margin, and mayCollisionTest also tries the other box shifted left.
 * mHitTarget and mIsFixed are public fields that callers set; this class only stores them.
 */
package com.didi.sdk.map.common.base.recommend.entity;

public class CommonRecommendMarkerWrapper implements Comparable<CommonRecommendMarkerWrapper> {
    private ICommonSquare mTarget;
    public CommonRecommendMarkerWrapper mHitTarget = null;
    public boolean mIsFixed = false;

    public CommonRecommendMarkerWrapper(ICommonSquare target) {
        mTarget = target;
    }

    public ICommonSquare getTarget() {
        return mTarget;
    }

    private double getCenterX(ICommonSquare v) {
        return v.getX();
    }

    private double getCenterY(ICommonSquare v) {
        return v.getY();
    }

    /**
     * 压盖测试
     */
    public boolean collisionTest(CommonRecommendMarkerWrapper marker) {
        ICommonSquare other = marker.getTarget();

        double distX = Math.abs(getCenterX(mTarget) - getCenterX(other))
                - (mTarget.getWidth() + other.getWidth()) / 2F;
        double distY = Math.abs(getCenterY(mTarget) - getCenterY(other))
                - (mTarget.getHeight() + other.getHeight()) / 2F;
        // The comparisons are strict, so boxes that only touch do not count as colliding. For
        // example, centers at x 10 and 20 with widths 10 each give distX = 10 - 10 = 0, which is
        // no hit.
        return distX < 0 && distY < 0;
    }

    /**
     * 压盖测试
     */
    public boolean isCollision(CommonRecommendMarkerWrapper marker, double space) {
        ICommonSquare other = marker.getTarget();

        double x1 = getCenterX(mTarget);
        double y1 = getCenterY(mTarget);
        double w1 = mTarget.getWidth();
        double h1 = mTarget.getHeight();
        double x2 = getCenterX(other);
        double y2 = getCenterY(other);
        double w2 = other.getWidth();
        double h2 = other.getHeight();

        double distX = 0;
        // The horizontal gap subtracts the full width of whichever box lies to the left, not half
        // of each width. For example, x1=0, x2=15, w1=10 and space=3 give 15-10-6 = -1, which is a
        // hit.
        if (x1 < x2) {
            distX = Math.abs(x1 - x2) - w1;
        } else {
            distX = Math.abs(x1 - x2) - w2;
        }
        distX -= 2 * space;

        // Unlike x, the vertical gap uses half of both heights, then takes the same 2*space
        // margin.
        double distY = Math.abs(y1 - y2) - (h1 + h2) / 2F;
        distY -= 2 * space;
        return distX < 0 && distY < 0;
    }

    public boolean mayCollisionTest(CommonRecommendMarkerWrapper marker) {
        ICommonSquare other = marker.getTarget();

        double distX = Math.abs(getCenterX(mTarget) - getCenterX(other))
                - (mTarget.getWidth() + other.getWidth()) / 2F;
        double distY = Math.abs(getCenterY(mTarget) - getCenterY(other))
                - (mTarget.getHeight() + other.getHeight()) / 2F;

        if (distX < 0 && distY < 0) {
            return true;
        }

        // The second check moves the other box's center left by this box's width. It also reports
        // a hit if the other box, placed one width further left, would overlap this one.
        distX = Math.abs(getCenterX(mTarget) - (getCenterX(other) - mTarget.getWidth()))
                - (mTarget.getWidth() + other.getWidth()) / 2F;
        distY = Math.abs(getCenterY(mTarget) - getCenterY(other))
                - (mTarget.getHeight() + other.getHeight()) / 2F;
        if (distX < 0 && distY < 0) {
            return true;
        }

        return false;
    }

    @Override
    public int compareTo(CommonRecommendMarkerWrapper marker) {
        ICommonSquare other = marker.getTarget();
        double v1 = getCenterX(mTarget);
        double v2 = getCenterX(other);
        if (v1 < v2) {
            return -1;
        }
        if (v1 > v2) {
            return 1;
        }
        return 0;
    }
}
