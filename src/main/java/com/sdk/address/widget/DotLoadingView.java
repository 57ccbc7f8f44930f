/*
 * Three-dot loading indicator drawn at a fixed 120×40 pixels. A Runnable posted through a Handler
 * calls setStep every 200 ms, and each call invalidates so onDraw enlarges one dot. startAnimation
 * resets and reposts the loop. stopAnimation and detaching from the window cancel pending runs.
 * Step 0, all dots small, is what draws before the first enlarged frame.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.didi.sdk.util.ResourcesHelper;

public class DotLoadingView extends View {
    // 当前动画步骤，0 为全部小点
    public int step = 0;

    // 灰色
    public static final int DOT_GRAY = Color.parseColor("#e5e5e5");

    // 浅橙色
    public static final int DOT_LIGHT = Color.parseColor("#FEC4A8");


    // 橙色
    public static final int DOT_ORANGE = Color.parseColor("#FF915A");

    // 小点圆半径大小
    public float smallRadius = 8f;
    // 大点圆半径大小
    public float largeRadius = 12f;

    // 第一个点X点中心
    public int dot1X;
    // 第二个点X点中心
    public int dot2X;
    // 第三个点X点中心
    public int dot3X;

    /**
     * Pixel sizes, not dp. The dot centers at x 20, 60 and 100, y 20, and the 12 px large radius
     * all fit inside them.
     */
    public final int defaultWidth = 120;
    public final int defaultHeight = 40;

    // Y点中心
    public int centerY;

    public Paint normalPaint; // 小点画笔
    public Paint activePaint; // 大点画笔
    /**
     * The no-argument Handler uses the Looper of the thread that creates the view.
     */
    public Handler handler = new Handler();

    public DotLoadingView(Context context) {
        super(context);
        initPaints();
    }

    public DotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DotLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        normalPaint = new Paint();
        normalPaint.setColor(DOT_GRAY);
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);

        activePaint = new Paint();
        // The active paint starts gray like the normal one and without anti-aliasing, so until
        // setColors is called the active dot differs only in size.
        activePaint.setColor(DOT_GRAY);
        activePaint.setStyle(Paint.Style.FILL);

        dot1X = 20;
        dot2X = 60;
        dot3X = 100;
        centerY = 20;
    }

    /**
     * Both values pass through ResourcesHelper.getColor before being set. No redraw is requested,
     * so the new colors show on the next invalidate.
     */
    public void setColors(int normalColor, int activeColor) {
        normalPaint.setColor(ResourcesHelper.getColor(getContext(), normalColor));
        activePaint.setColor(ResourcesHelper.getColor(getContext(), activeColor));
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        step = 0;
        // Removing first keeps repeated starts from running two loops at once.
        handler.removeCallbacks(animationRunnable);
        handler.post(animationRunnable);
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        step = 0;
        handler.removeCallbacks(animationRunnable);
    }

    public void setStep(int step) {
        this.step = step;
        invalidate();
    }

    public Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            // Drawn sequence after start: setStep(0), then 1, 2, 3, and after 3 the counter wraps
            // to 1. Step 0 therefore draws once and 1→2→3 repeats every 600 ms.
            setStep(step);
            step++;
            if (step >= 4) {
                step = 1;
            }
            handler.postDelayed(animationRunnable, 200);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops posting once the view leaves the window.
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Any step outside 0..3 draws nothing.
        switch (step) {
            case 0:
                // 绘制初始状态：所有小点
                canvas.drawCircle(dot1X, centerY, smallRadius, normalPaint);
                canvas.drawCircle(dot2X, centerY, smallRadius, normalPaint);
                canvas.drawCircle(dot3X, centerY, smallRadius, normalPaint);
                break;
            case 1:
                // 第一个大点，其他小点
                canvas.drawCircle(dot1X, centerY, largeRadius, activePaint);
                canvas.drawCircle(dot2X, centerY, smallRadius, normalPaint);
                canvas.drawCircle(dot3X, centerY, smallRadius, normalPaint);
                break;

            case 2:
                // 第二个大点，其他两个小点
                canvas.drawCircle(dot1X, centerY, smallRadius, normalPaint);
                canvas.drawCircle(dot2X, centerY, largeRadius, activePaint);
                canvas.drawCircle(dot3X, centerY, smallRadius, normalPaint);
                break;
            case 3:
                // 第三个大点，其他两个小点
                canvas.drawCircle(dot1X, centerY, smallRadius, normalPaint);
                canvas.drawCircle(dot2X, centerY, smallRadius, normalPaint);
                canvas.drawCircle(dot3X, centerY, largeRadius, activePaint);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 设置View的期望尺寸
        setMeasuredDimension(defaultWidth, defaultHeight);
    }
}
