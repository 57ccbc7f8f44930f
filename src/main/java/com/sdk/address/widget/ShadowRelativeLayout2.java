/*
 * Draws a blurred rounded shadow over the padded area of a LinearLayout, then a white rounded
 * rectangle inset by shadowDx and shadowDy on top of it. The result is a shadow visible as a
 * border around a white card. Shadow settings are read from the same ShadowRelativeLayout XML
 * attributes. The paints are rebuilt on each onDraw from the current field values, and the
 * children are not clipped.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sdk.address.R;

public class ShadowRelativeLayout2 extends LinearLayout {

    public ShadowRelativeLayout2(Context context) {
        this(context, null);
    }

    /**
     * Field initializers run before the constructor body even though they are declared after the
     * first constructor, so these defaults are in place when readAttributes overrides them from
     * XML.
     */
    public int shadowColor = Color.argb(90, 0, 0, 0);
    public float shadowBlur = DEFAULT_BLUR;
    public float shadowRadius = 0;
    public float shadowDx = 0;
    public float shadowDy = 0;
    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG), whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final int DEFAULT_ALPHA = 90;
    /**
     * Used as a raw pixel blur radius when no shadow_blur attribute is given.
     */
    public static final int DEFAULT_BLUR = 80;
    public ShadowRelativeLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowRelativeLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        // Without this the LinearLayout would skip onDraw and no shadow would appear.
        setWillNotDraw(false);
    }

    /**
     * Returns a fresh rectangle of the padded area on every call: a 200x100 view with padding 8
     * gives (8, 8, 192, 92).
     */
    private RectF getRectF() {
        return new RectF(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(),
                getMeasuredHeight() - getPaddingBottom());
    }

    /**
     * Inset by the offsets on each side; with shadowDx 6 and shadowDy 4 the example above becomes
     * (14, 12, 186, 88).
     */
    private RectF getRectF2() {
        return new RectF(getPaddingLeft() + shadowDx, getPaddingTop() + shadowDy, getMeasuredWidth() - getPaddingRight()
                - shadowDx, getMeasuredHeight() - getPaddingBottom() - shadowDy);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // first check if we've set the shadow parameters in the XML(in attrs.xml)
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ShadowRelativeLayout);
        // Attributes missing from XML keep the current defaults.
        if (arr != null) {
            shadowColor = arr.getColor(R.styleable.ShadowRelativeLayout_shadow_color, shadowColor);
            shadowRadius = arr.getDimension(R.styleable.ShadowRelativeLayout_shadow_radius, shadowRadius);
            shadowBlur = arr.getDimension(R.styleable.ShadowRelativeLayout_shadow_blur, shadowBlur);
            shadowDx = arr.getDimension(R.styleable.ShadowRelativeLayout_shadow_dx, shadowDx);
            shadowDy = arr.getDimension(R.styleable.ShadowRelativeLayout_shadow_dy, shadowDy);
            arr.recycle();
        }
    }

    public final void preparePaints() {
        // A software layer is needed for BlurMaskFilter to take effect.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL));

        whitePaint.setStyle(Paint.Style.FILL); // 设置风格 设置为实心 Fill
        whitePaint.setDither(true); // 设置防抖动
        whitePaint.setColor(Color.WHITE);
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

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        preparePaints();
        // The white rectangle is drawn second so it covers the shadow everywhere except the inset
        // margin.
        canvas.drawRoundRect(getRectF(), shadowRadius, shadowRadius, shadowPaint);
        canvas.drawRoundRect(getRectF2(), shadowRadius, shadowRadius, whitePaint);
    }

    /**
     * Setters only store values; the change is seen at the next draw.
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
