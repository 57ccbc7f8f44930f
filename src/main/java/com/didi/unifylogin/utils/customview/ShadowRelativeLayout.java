/*
 * Draws a rounded background with a drop shadow behind its children and clips the children to the
 * same rounded rectangle. The constructor reads the shadow attributes, then sets padding on each
 * side named in the side flags so the children sit inside the shadow margin. onSizeChanged
 * computes the content rectangle from the same margins. dispatchDraw fills that rectangle with the
 * shadow paint before drawing the clipped children.
 */
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;

/**
 * <p>
 * 若要实现阴影效果，使用阴影属性 shadow_dx、shadow_dy、shadow_radius、shadow_color、shadow_blur 设置圆角半径、阴影偏移量、阴影颜色、阴影模糊度等；若要设置纯色圆角，将阴影属性设置为0即可；
 * <p>
 */
public class ShadowRelativeLayout extends RelativeLayout {

    //top
    private static final int FLAG_SIDE_TOP = 0b0001;
    //bottom
    private static final int FLAG_SIDE_BOTTOM = 0b0010;
    //left
    private static final int FLAG_SIDE_LEFT = 0b0100;
    //right
    private static final int FLAG_SIDE_RIGHT = 0b1000;
    //all
    private static final int FLAG_SIDE_ALL = 0b1111;

    private Path mPath = new Path();
    /**
     * Rounded content area inside the shadow margins, rebuilt on every size change.
     */
    private RectF mContentRf;
    private float mDx;
    private float mDy;
    private float mCornerRadius;
    private float mShadowBlur;
    private int mShadowColor;
    /**
     * Bit mask of FLAG_SIDE_* values. For example, 0b0101 reserves shadow room on the top and left
     * only; the default is all four sides.
     */
    private int mShadowSide;
    private int mBgColor;
    private Paint mShadowPaint;

    public ShadowRelativeLayout(Context context) {
        this(context, null);
    }

    public ShadowRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        handlePadding();
        // Unless isForbidSoftWare returns true, software rendering is used so the paint's shadow
        // layer is drawn around the rounded rectangle.
        if (!LoginPreferredConfig.isForbidSoftWare()) {
            // 关闭硬件加速
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowLinearLayout);

        mDx = ta.getDimension(R.styleable.ShadowLinearLayout_shadow_dx, 0);
        mDy = ta.getDimension(R.styleable.ShadowLinearLayout_shadow_dy, 0);
        mCornerRadius = ta.getDimension(R.styleable.ShadowLinearLayout_shadow_radius, 0);
        mShadowBlur = ta.getDimension(R.styleable.ShadowLinearLayout_shadow_blur, 0);
        // A shadow colour of 0 (fully transparent) turns the shadow off in drawShadow, which
        // leaves a plain filled rounded rectangle in bg_color.
        mShadowColor = ta.getColor(R.styleable.ShadowLinearLayout_shadow_color, Color.WHITE);
        //控制阴影方向
        mShadowSide = ta.getInt(R.styleable.ShadowLinearLayout_shadow_side, FLAG_SIDE_ALL);
        mBgColor = ta.getColor(R.styleable.ShadowLinearLayout_bg_color, Color.WHITE);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setColor(mBgColor);
        mShadowPaint.setStyle(Paint.Style.FILL);

        ta.recycle();
    }

    private void drawShadow(Canvas canvas) {
        if (mShadowColor != 0) {
            //设置阴影方向及颜色
            mShadowPaint.setShadowLayer(mShadowBlur, mDx, mDy, mShadowColor);
        }
        // The fill uses bg_color, and the shadow layer, when set, is drawn in the same call.
        canvas.drawRoundRect(mContentRf, mCornerRadius, mCornerRadius, mShadowPaint);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        drawShadow(canvas);

        // 绘制子View
        canvas.save();
        mPath.reset();
        // The path is rebuilt on each draw from the current content rectangle, so size changes are
        // picked up.
        mPath.addRoundRect(mContentRf, mCornerRadius, mCornerRadius, Path.Direction.CCW);

        //按圆角区域裁剪子View
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);    //这行代码必须在 canvas.clipPath之后面，否则无效
        canvas.restore();
    }

    /**
     * 处理padding
     */
    private void handlePadding() {
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        if (isSideContain(FLAG_SIDE_LEFT)) {
            // For example, blur 10 and dx -4 give a left padding of 14, and the cast drops
            // fractional pixels. setPadding below replaces any padding given in the layout XML.
            paddingLeft = (int) (mShadowBlur + Math.abs(mDx));
        }

        if (isSideContain(FLAG_SIDE_RIGHT)) {
            paddingRight = (int) (mShadowBlur + Math.abs(mDx));
        }

        if (isSideContain(FLAG_SIDE_TOP)) {
            paddingTop = (int) (mShadowBlur + Math.abs(mDy));
        }

        if (isSideContain(FLAG_SIDE_BOTTOM)) {
            paddingBottom = (int) (mShadowBlur + Math.abs(mDy));
        }

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * 判断是否包含了 side
     */
    private boolean isSideContain(int side) {
        // Every bit of side must be set, so passing a single flag tests one side.
        return (mShadowSide & side) == side;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float left = 0;
        float top = 0;

        float right;
        float bottom;

        if (isSideContain(FLAG_SIDE_LEFT)) {
            left = mShadowBlur + Math.abs(mDx);
        }

        if (isSideContain(FLAG_SIDE_TOP)) {
            top = mShadowBlur + Math.abs(mDy);
        }

        if (isSideContain(FLAG_SIDE_RIGHT)) {
            // This uses the measured size rather than w and h. With width 200, blur 10 and dx 4,
            // the right edge is 186, or 200 when the right side is not flagged.
            right = getMeasuredWidth() - mShadowBlur - Math.abs(mDx);
        } else {
            right = getMeasuredWidth();
        }

        if (isSideContain(FLAG_SIDE_BOTTOM)) {
            bottom = getMeasuredHeight() - mShadowBlur - Math.abs(mDy);
        } else {
            bottom = getMeasuredHeight();
        }

        mContentRf = new RectF(left, top, right, bottom);
    }
}
