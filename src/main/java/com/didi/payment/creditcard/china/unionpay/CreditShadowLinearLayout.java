/*
 * A linear layout that paints a rounded panel in the background colour, with a drop shadow, behind
 * its children. The constructor reads attributes, then widens the padding so children sit inside
 * the room left for the shadow. onSizeChanged builds the panel rectangle inset by the same
 * amounts, and dispatchDraw paints the panel and shadow before the children. Two bit masks choose
 * which sides get shadow room and which corners stay rounded.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.payment.creditcard.R;
import com.didi.sdk.util.DpUtil;

public class CreditShadowLinearLayout extends LinearLayout {

    // 绘制阴影的画笔
    public Paint shadowPaint;
    // 绘制四个顶角的画笔
    public Paint cornerPaint;
    // 阴影的范围
    public RectF shadowRect;
    // 阴影的圆角
    public float cornerRadius;
    // 阴影的模糊半径
    public float shadowRadius;
    public int shadowColor;
    // 背景颜色
    public int bgColor;
    // 阴影X轴的偏移
    public float offsetX;
    // 阴影Y轴的偏移
    public float offsetY;
    // 显示哪些边的阴影（1 上，2 下，4 左，8 右）
    public int shadowSide;
    // 显示哪些角的圆角（1 左上，2 右上，4 左下，8 右下）
    public int radiusSide;
    public Path path = new Path();

    public CreditShadowLinearLayout(Context context) {
        this(context,null);
    }

    public CreditShadowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CreditShadowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
        updatePadding();
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setColor(bgColor);
        cornerPaint.setStyle(Paint.Style.FILL);
        // A software layer is used so the paint's shadow layer is rendered. Hardware-accelerated
        // drawing does not draw shadow layers on shapes before API 28.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public final void drawShadow(Canvas canvas) {
        // 阴影颜色不等于0设置阴影的画笔阴影属性
        if (shadowColor != 0) {
            // The shadow layer is set again on every draw, so a changed radius, offset or colour
            // shows on the next redraw.
            shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        }
        // 绘制阴影形状,并设置画笔到画布，
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        // 不需要圆角的顶角用直角覆盖
        if (!isRadiusSide(1)) {
            // Corners not flagged as rounded are covered with a square in the background colour.
            // These squares are measured from the corners of the shadow rect.
            canvas.drawRect(shadowRect.left, shadowRect.top, shadowRect.left + cornerRadius,
                    shadowRect.top + cornerRadius, cornerPaint);
        }
        // The top-right, bottom-left and bottom-right corners get the same kind of square. With
        // the default radiusSide of 0x0F, no squares are drawn. With radiusSide 3, only the top
        // corners stay rounded and the bottom two are squared off.
        if (!isRadiusSide(2)) {
            canvas.drawRect(shadowRect.right - cornerRadius, shadowRect.top, shadowRect.right,
                    shadowRect.top + cornerRadius, cornerPaint);
        }
        if (!isRadiusSide(4)) {
            canvas.drawRect(shadowRect.left, shadowRect.bottom - cornerRadius, shadowRect.left + cornerRadius,
                    shadowRect.bottom, cornerPaint);
        }
        if (!isRadiusSide(8)) {
            canvas.drawRect(shadowRect.right - cornerRadius, shadowRect.bottom - cornerRadius,
                    shadowRect.right, shadowRect.bottom, cornerPaint);
        }
    }
    // 添加padding 添加空间用于绘制阴影
    public final void updatePadding() {
        // Starts from the current padding, so the shadow room is added on top of any XML padding,
        // and each further call adds it again. With the defaults (shadowRadius 10dp, offsetX 0,
        // offsetY 3dp), left and right grow by 10dp and top and bottom by 13dp, in pixels, with
        // the int cast dropping any fraction.
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();

        if (isShadowSide(4)) {
            leftPadding += (int) (shadowRadius + Math.abs(offsetX));
        }
        if (isShadowSide(8)) {
            rightPadding += (int) (shadowRadius + Math.abs(offsetX));
        }

        if (isShadowSide(1)) {
            topPadding += (int) (shadowRadius + Math.abs(offsetY));
        }
        if (isShadowSide(2)) {
            bottomPadding += (int) (shadowRadius + Math.abs(offsetY));
        }
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }
    // 初始化自定义View的配置
    public final void initAttrs(Context context, AttributeSet attrs) {
        // Each value is copied into a field before the TypedArray is recycled at the end of this
        // method.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CreditShadowLinearLayout);
        // The offsets, the corner radius and the blur radius are fixed dp values converted to
        // pixels, not attributes.
        offsetX = 0;
        offsetY = DpUtil.dp2px(context, 3);
        cornerRadius = DpUtil.dp2px(context, 8);
        shadowRadius = DpUtil.dp2px(context, 10);
        // The default is opaque white. A shadow colour of 0 skips the shadow layer, leaving
        // only the filled shape.
        shadowColor = typedArray.getColor(R.styleable.CreditShadowLinearLayout_shadow_color, Color.WHITE);
        // Both masks default to 0x0F, which sets all four bits. Unless the XML says otherwise,
        // every side gets shadow room and every corner is rounded.
        shadowSide = typedArray.getInt(R.styleable.CreditShadowLinearLayout_credit_shadow_side, 0x0F);
        bgColor = typedArray.getColor(R.styleable.CreditShadowLinearLayout_bg_color, Color.WHITE);
        radiusSide = typedArray.getInt(R.styleable.CreditShadowLinearLayout_credit_radius_side, 0x0F);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // The shadow paint fills the panel in the background colour. The shadow colour only
        // reaches this paint through setShadowLayer in drawShadow.
        shadowPaint.setColor(bgColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        typedArray.recycle();
    }

    public final boolean isShadowSide(int sidePos) {
        // True only when every bit of sidePos is set in the mask. With shadowSide 6,
        // isShadowSide(4) is true and isShadowSide(8) is false.
        return (sidePos & shadowSide) == sidePos;
    }

    public final boolean isRadiusSide(int sidePos) {
        return (sidePos & radiusSide) == sidePos;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the panel on the same sides, and by the same shadowRadius plus offset, that
        // updatePadding used, so the blurred shadow fits inside the view bounds. A side without
        // shadow keeps its edge at 0 or at the full measured size.
        float left = 0F;
        float top = 0F;
        float right = getMeasuredWidth();
        float bottom = getMeasuredHeight();

        if (isShadowSide(4)) {
            left = shadowRadius + Math.abs(offsetX);
        }
        if (isShadowSide(1)) {
            top = shadowRadius + Math.abs(offsetY);
        }
        if (isShadowSide(8)) {
            right = getMeasuredWidth() - shadowRadius - Math.abs(offsetX);
        }

        if (isShadowSide(2)) {
            bottom = getMeasuredHeight() - shadowRadius - Math.abs(offsetY);
        }
        // A new rect is made on each size change, and drawShadow depends on this having run before
        // the first draw.
        shadowRect = new RectF(left, top, right, bottom);
    }
    // 在子View绘制之前绘制阴影，使阴影位于子View下方
    @Override
    public void dispatchDraw(Canvas canvas) {
        drawShadow(canvas);
        super.dispatchDraw(canvas);
    }
}
