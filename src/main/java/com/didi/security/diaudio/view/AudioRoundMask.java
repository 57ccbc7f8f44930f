/*
 * Fills the screen with one color except for a circular window centred across the width, then
 * strokes a ring of the same color along the window's edge. initSizes places the circle from the
 * screen width and maskTopOffset, and sets the ring bounds. onDraw fills the region above the
 * circle's centre line minus the upper semicircle, then the region below it minus the lower
 * semicircle, then draws the ring. setMaskBackground changes the color of all three.
 */
package com.didi.security.diaudio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.safety.onesdk.util.DisplayUtils;

public class AudioRoundMask extends View {

    /**
     * Static: once an instance sets it to 95, every later instance in the process uses 95 as well.
     */
    public static int maskTopOffset = 145; //从顶部开始的距离

    public static final int arcRadiusDp = 125 ;//圆的半径
    public static final int arcStrokeDp = 6; //圆弧描边宽度
    public int arcStrokeWidth ;//圆弧描边宽

    public int circleLeft;
    public int circleTop;
    public int circleRadius; //圆的半径

    public int[] circleCenter; //中心点
    public Paint maskPaint;

    public int screenWidth;
    public int screenHeight;
    public int maskColor = Color.WHITE;

    public RectF arcBounds;
    public Context context;

    public AudioRoundMask(@NonNull Context context ) {
        super(context);
        this.context=context;
        initSizes();
    }

    public AudioRoundMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initSizes();
    }

    public final void initSizes(){

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        if (DisplayUtils.k(context)) {
            maskTopOffset = 95;
        }


        circleRadius = com.didichuxing.dfbasesdk.utils.DisplayUtils.dpToPx(getContext(), arcRadiusDp);
        arcStrokeWidth = com.didichuxing.dfbasesdk.utils.DisplayUtils.dpToPx(getContext(), arcStrokeDp);


        // Centres the circle across the screen width; onDraw relies on this when it uses
        // screenWidth - circleLeft as the circle's right edge.
        circleLeft = screenWidth / 2 - circleRadius;
        // The top offset in dp becomes pixels, minus the status bar height.
        circleTop = com.didichuxing.dfbasesdk.utils.DisplayUtils.dpToPx(getContext(), maskTopOffset)-com.didichuxing.dfbasesdk.utils.DisplayUtils.getStatusBarHeight(context);

        if (circleCenter == null) {
            circleCenter = new int[2];
        }
        circleCenter[0] = circleLeft + circleRadius;
        circleCenter[1] = circleTop + circleRadius;

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Insets the ring by half its stroke, then widens it by 1 px on each side so the stroke
        // covers the window's rim; arcStrokeWidth / 2 uses integer division.
        arcBounds = new RectF(circleLeft + arcStrokeWidth / 2 - 1, circleTop + arcStrokeWidth / 2 - 1,
                circleLeft + 2 * circleRadius - arcStrokeWidth / 2 + 1,
                circleTop + 2 * circleRadius - arcStrokeWidth / 2 + 1);
    }
    /**
     * DiAudioDetectView moves the face outline down by this value.
     */
    public int getArcTop(){
        return (int)arcBounds.top;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF clipRectF = new RectF(circleLeft, circleTop, circleLeft + 2 * circleRadius, circleTop + 2 * circleRadius);
        Path clipPath = new Path();

        // There is no moveTo, so the path begins at the origin, the top-left corner of the view.
        clipPath.lineTo(screenWidth,0);
        clipPath.lineTo(screenWidth,circleTop+circleRadius);
        clipPath.lineTo(screenWidth - circleLeft,circleTop+circleRadius);
        // A sweep of -180 from 3 o'clock runs counter-clockwise over the top, tracing the upper
        // semicircle from right to left.
        clipPath.arcTo(clipRectF,0,-180);
        clipPath.lineTo(0,circleTop + circleRadius);
        clipPath.lineTo(0,0);



        // 绘制顶部蒙层
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(maskColor);
        canvas.drawPath(clipPath, maskPaint);

        // 绘制底部蒙层
        clipPath.reset();
        clipPath.moveTo(screenWidth,circleTop+circleRadius);
        clipPath.lineTo(screenWidth - circleLeft,circleTop+circleRadius);
        // A sweep of +180 runs clockwise under the bottom, tracing the lower semicircle.
        clipPath.arcTo(clipRectF,0,180);
        clipPath.lineTo(circleLeft,circleTop + circleRadius);
        clipPath.lineTo(0, circleTop + circleRadius);
        // 向底部拉伸
        clipPath.lineTo(0,screenHeight+100);
        clipPath.lineTo(screenWidth,screenHeight+100);
        clipPath.lineTo(screenWidth,circleTop+circleRadius);

        canvas.drawPath(clipPath, maskPaint);
        /*
         * 检测圆弧
         */
        maskPaint.setColor(maskColor);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(arcStrokeWidth);
        canvas.drawArc(arcBounds, 90, 360, false, maskPaint);

        // reset clears the anti-alias flag set in initSizes, so it is set again for the next draw.
        maskPaint.reset();
        maskPaint.setAntiAlias(true);

    }

    public void setMaskBackground(int color) {
        maskColor=color;
        // postInvalidate queues a redraw and, unlike invalidate, may be called from a thread other
        // than the UI thread.
        postInvalidate();
    }
}
