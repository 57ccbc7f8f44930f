/*
 * Draws a card-like background behind a RelativeLayout's children. The layers are a blurred shadow
 * over the padded area, white rounded rectangles inset by shadowDx and shadowDy, and a blurred
 * white half-ellipse toward the bottom. Shadow settings come from XML attributes in the
 * constructor or from the setters. Each onDraw rebuilds the paints from the current field values.
 * After drawing, the canvas is clipped to the inset rounded rectangle, which also bounds the
 * children that the framework draws after onDraw on the same canvas.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;

/**
 * 带阴影的RelativeLayout
 */
public class ShadowRelativeLayout extends RelativeLayout {

    /**
     * 阴影的颜色
     */
    public int shadowColor = Color.argb(90, 0, 0, 0);

    /**
     * 阴影模糊度（距离）
     */
    public float shadowBlur = DEFAULT_BLUR;
    /**
     * 阴影的半径，可以和布局的圆角半径一致
     */
    public float shadowRadius = 0;
    /**
     * 阴影在X轴上的偏移量
     */
    public float shadowDx = 0;
    /**
     * 阴影在Y轴上的偏移量
     */
    public float shadowDy = 0;
    /**
     * These rectangles are reused on every draw by the rectangle helpers and updateClipRect, so
     * they are not reallocated per frame.
     */
    public final RectF rectBounds = new RectF();
    public final RectF lineRect = new RectF();
    public final RectF innerRect = new RectF();
    public final RectF grayRect = new RectF();
    /**
     * The blur filters set later on shadowPaint and grayPaint need software rendering, which
     * preparePaints switches on.
     */
    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG), gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG), grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final int DEFAULT_ALPHA = 90;
    /**
     * Used as a raw pixel blur radius when no shadow_blur attribute is given; an XML value is
     * converted to pixels by getDimension.
     */
    public static final int DEFAULT_BLUR = 40;

    public final Path clipPath = new Path();
    public final RectF clipRect = new RectF();

    public ShadowRelativeLayout(Context context) {
        this(context, null);
    }

    public ShadowRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        // ViewGroups skip onDraw by default; clearing this flag makes onDraw run.
        setWillNotDraw(false);
    }

    /**
     * 获得一个比实际RelativeLayout大小要小的矩形
     */
    private RectF getRectF() {
        // Covers the full padded area: width 300 with padding 10 on each side gives left 10 and
        // right 290, and the blurred shadow fills it.
        rectBounds.left = getPaddingLeft();
        rectBounds.top = getPaddingTop();
        rectBounds.right = getMeasuredWidth() - getPaddingRight();
        rectBounds.bottom = getMeasuredHeight() - getPaddingBottom();
        return rectBounds;
    }

    /**
     * 获得一个比实际RelativeLayout大小要小的矩形
     */
    private RectF getRectF2() {
        // Inset like the line rectangle, with its top lowered by an extra 2dp.
        innerRect.left = getPaddingLeft() + shadowDx;
        innerRect.top = getPaddingTop() + shadowDy + PoiSelectUtils.dp2px(getContext(),2);
        innerRect.right = getMeasuredWidth() - getPaddingRight() - shadowDx;
        innerRect.bottom = getMeasuredHeight() - getPaddingBottom() - shadowDy;
        return innerRect;
    }
    private RectF getRectFGray() {
        // Starts 35.5dp below the top padding and is narrowed by 20dp on each side beyond the dx
        // inset. It ignores bottom padding by reaching the full measured height, and onDraw fills
        // its lower half.
        grayRect.left = getPaddingLeft() + shadowDx+ PoiSelectUtils.dp2px(getContext(),20);
        grayRect.top = getPaddingTop() +PoiSelectUtils.dp2px(getContext(),35.5f);
        grayRect.right = getMeasuredWidth() - getPaddingRight() - shadowDx-PoiSelectUtils.dp2px(getContext(),20);
        grayRect.bottom = getMeasuredHeight();
        return grayRect;
    }
    /**
     * 获得一个比实际RelativeLayout大小要小的矩形
     */
    private RectF getRectFLine() {
        // Inset by the offsets on both sides: width 300, padding 10 and shadowDx 4 give left 14
        // and right 286, leaving a ring of shadow visible around it.
        lineRect.left = getPaddingLeft() + shadowDx;
        lineRect.top = getPaddingTop() + shadowDy;
        lineRect.right = getMeasuredWidth() - getPaddingRight() - shadowDx;
        lineRect.bottom = getMeasuredHeight() - getPaddingBottom() - shadowDy;
        return lineRect;
    }

    /**
     * 读取属性
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        // first check if we've set the shadow parameters in the XML(in attrs.xml)
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ShadowRelativeLayout);
        // Any attribute missing from XML keeps the field's current default, and the TypedArray is
        // recycled after reading.
        if (arr != null) {
            shadowColor = arr.getColor(R.styleable.ShadowRelativeLayout_shadow_color, shadowColor);
            shadowRadius = arr.getDimension(R.styleable.ShadowRelativeLayout_shadow_radius, shadowRadius);
            shadowBlur = arr.getDimension(R.styleable.ShadowRelativeLayout_shadow_blur, shadowBlur);
            shadowDx = arr.getDimension(R.styleable.ShadowRelativeLayout_shadow_dx, shadowDx);
            shadowDy = arr.getDimension(R.styleable.ShadowRelativeLayout_shadow_dy, shadowDy);
            arr.recycle();
        }
    }

    /**
     * 准备Paint
     */
    public final void preparePaints() {
        // BlurMaskFilter is not applied under hardware acceleration, so the view is drawn in a
        // software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);

        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL));

        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setAlpha(255);

        // Both gradient stops are the same white, so the shader fills a plain white area from the
        // origin to the inset bottom-right corner.
        LinearGradient lg=new LinearGradient(0,0,getMeasuredWidth()-getPaddingRight()-shadowDx,getMeasuredHeight()-getPaddingBottom()-shadowDy,Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"), Shader.TileMode.CLAMP);

        gradientPaint.setStyle(Paint.Style.FILL); // 设置风格 设置为实心 Fill
        gradientPaint.setDither(true); // 设置防抖动

        gradientPaint.setShader(lg); // 设置渐变
        grayPaint.setAntiAlias(true);
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setColor(Color.parseColor("#FFFFFF"));
        // A fixed 50px blur, independent of shadowBlur, softens the edge of the half-ellipse.
        grayPaint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * Same bounds as the line rectangle, so the clip follows the white card edge.
     */
    public final void updateClipRect() {
        clipRect.left = getPaddingLeft() + shadowDx;
        clipRect.top = getPaddingTop() + shadowDy;
        clipRect.right = getMeasuredWidth() - getPaddingRight() - shadowDx;
        clipRect.bottom = getMeasuredHeight() - getPaddingBottom() - shadowDy;
    }

    public float getShadowBlur() {
        return shadowBlur;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    // Override the draw methods to draw the shadow
    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: each later shape paints over the earlier ones, so the shadow stays
        // visible only outside the inset rectangles.
        super.onDraw(canvas);
        preparePaints();
        canvas.drawRoundRect(getRectF(), shadowRadius, shadowRadius, shadowPaint);
        canvas.drawRoundRect(getRectFLine(), shadowRadius, shadowRadius, linePaint);
        canvas.drawRoundRect(getRectF2(), shadowRadius, shadowRadius, gradientPaint);
        // Sweeps 180 degrees clockwise from the 3 o'clock position with useCenter set, filling the
        // lower half of the ellipse as a pie shape.
        canvas.drawArc(getRectFGray(),0,180,true,grayPaint);
        // clip the canvas
        clipPath.reset();
        updateClipRect();
        clipPath.addRoundRect(clipRect, shadowRadius, shadowRadius, Path.Direction.CW);
        // The clip stays on the canvas after onDraw returns, so children drawn afterwards by
        // dispatchDraw are cut to the rounded rectangle.
        canvas.clipPath(clipPath);
    }

    /**
     * Setters only store the value and do not invalidate, so a change appears at the next draw.
     */
    public void setShadowBlur(float shadowBlur) {
        this.shadowBlur = shadowBlur;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }
}
