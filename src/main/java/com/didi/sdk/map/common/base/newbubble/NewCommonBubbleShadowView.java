/*
 * Draws a blurred, semi-transparent rounded rectangle inset from the view's edges, as a soft
 * shadow behind a bubble of the same size. The paint is set up once in the constructor, and each
 * draw recomputes the rectangle from the measured size.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;

public class NewCommonBubbleShadowView extends View {

    public NewCommonBubbleShadowView(Context context) {
        this(context, null);
    }

    public NewCommonBubbleShadowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Blur mask filters need a software layer. This two-argument constructor (also reached from
        // the one-argument constructor) sets up the layer and the paint, so the three-argument
        // constructor draws an unblurred black shape.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.parseColor("#29405D79"));
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(30f, BlurMaskFilter.Blur.NORMAL);
        shadowPaint.setMaskFilter(blurMaskFilter);
    }

    public NewCommonBubbleShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Instance field initializers run right after the super call, so this paint already exists
     * when the two-argument constructor body configures it.
     */
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets are 10dp left and right, 17dp at the top and 8dp at the bottom, with 9dp corners.
        // A 100x60dp view gives a shadow from (10,17) to (90,52) dp.
        int r = CommonPoiSelectUtil.dip2px(getContext(),9);
        canvas.drawRoundRect(CommonPoiSelectUtil.dip2px(getContext(),10),CommonPoiSelectUtil.dip2px(getContext(),17)
                ,getMeasuredWidth() - CommonPoiSelectUtil.dip2px(getContext(),10),
                getMeasuredHeight() - CommonPoiSelectUtil.dip2px(getContext(),8),r,r,shadowPaint);
    }
}
