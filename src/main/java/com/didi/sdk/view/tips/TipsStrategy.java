/*
 * Turns an anchor view's position and a pair of placement codes into the top-left point at which a
 * tips view of a given size should be laid out. The anchor's position is found by adding its own
 * left and top to those of every ViewGroup ancestor, then subtracting the stored system bar height
 * from Y. caculate adds the caller's offsets, then applies one vertical case and one horizontal
 * case. The anchor and bar height are fixed by the constructor and used by every call.
 */
package com.didi.sdk.view.tips;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class TipsStrategy {

    private int mSystemBarHeight;

    private View mAnchor;

    public TipsStrategy(View anchor, int systemBarHeight) {
        mAnchor = anchor;
        mSystemBarHeight = systemBarHeight;
    }

    /**
     * Recurses up first, then adds this ViewGroup's left; the chain ends at the first parent that
     * is not a ViewGroup, which adds 0.
     */
    private float getParentX(ViewParent parent) {
        if (parent != null && parent instanceof ViewGroup) {
            float x = getParentX(parent.getParent());
            ViewGroup viewGroup = (ViewGroup) parent;
            x += viewGroup.getLeft();
            return x;
        }
        return 0;
    }

    /**
     * Same walk as getParentX, summing getTop instead of getLeft.
     */
    private float getParentY(ViewParent parent) {
        if (parent != null && parent instanceof ViewGroup) {
            float y = getParentY(parent.getParent());
            ViewGroup viewGroup = (ViewGroup) parent;
            y += viewGroup.getTop();
            return y;
        }
        return 0;
    }

    /** X的绝对位置(相对于根view) **/
    private float getX(View view) {
        float x = 0;
        if (view != null) {
            x += view.getLeft();
            x += getParentX(view.getParent());
        }
        return x;
    }

    /** Y的绝对位置(相对于根view) **/
    private float getY(View view) {
        float y = 0;
        if (view != null) {
            y += view.getTop();
            y += getParentY(view.getParent());
            // getTop ignores scrolling, so a scrolled ancestor is not accounted for; the bar
            // height is subtracted so Y is measured from below the top bar.
            y -= mSystemBarHeight;
        }
        return y;
    }

    /**
     * 根据坐标类型(VerticalPosition)将相对View的坐标点计算称为绝对坐标点.
     *
     * @param offsetX x偏移量
     * @param offsetY y偏移量
     * @param viewWidth 弹窗的宽度
     * @param viewHeight 弹窗的高度
     * @param alignPosition 页面View的对齐位置，居中，上，下等{@link Position.VerticalPosition}
     * @param pos 弹窗的位置{@link Position.VerticalPosition}、{@link Position.HorizontalPosition}
     * @return Point
     */
    public Point caculate(int offsetX, int offsetY, int viewWidth, int viewHeight,
                          int lineLength, @Position.VerticalPosition int alignPosition,
                          @Position.HorizontalPosition int pos) {
        int x = 0;
        int y = 0;

        // 获取x轴x上View左上角的坐标
        x = (int) (getX(mAnchor) + offsetX);
        y = (int) (getY(mAnchor) + offsetY);

        // Example for CENTER: anchor height 40 and tips height 20 add 40/2 - 20/2 = 10. ALIGN_TOP
        // and unknown codes fall to default, leaving the tops level. Integer division truncates
        // odd sizes.
        switch (alignPosition) {
            case Position.VerticalPosition.CENTER:
                y += mAnchor.getHeight() / 2 - viewHeight / 2;
                break;
            case Position.VerticalPosition.ABOVE:
                y -= viewHeight;
                break;
            case Position.VerticalPosition.BELOW:
                y += mAnchor.getHeight();
                break;
            case Position.VerticalPosition.ALIGN_BOTTOM:
                y += mAnchor.getHeight() - viewHeight;
                break;
            default:
                break;
        }
        // The line length is capped at the anchor width, e.g. width 30 and lineLength 50 give 30;
        // only the two ALIGN cases use it.
        int lineOffset = lineLength > mAnchor.getWidth() ? mAnchor.getWidth() : lineLength;
        switch (pos) {
            case Position.HorizontalPosition.CENTER:
                x += mAnchor.getWidth() / 2 - viewWidth / 2;
                break;
            case Position.HorizontalPosition.LEFT:
                x -= viewWidth;
                break;
            case Position.HorizontalPosition.RIGHT:
                x += mAnchor.getWidth();
                break;
            case Position.HorizontalPosition.ALIGN_LEFT:
                x += lineOffset;
                break;
            case Position.HorizontalPosition.ALIGN_RIGHT:
                // Example: tips width 100, anchor width 30 and lineOffset 0 move x left by 70 so
                // the right edges meet; a positive lineOffset shifts it further left.
                x -= (viewWidth  - mAnchor.getWidth() + lineOffset);
                break;
            default:
                break;
        }
        return new Point(x, y);
    }

}
