package com.didi.sdk.map.mappoiselect.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;

/**
 * The 5.0 departure pin: a round head on a stick, its foot on the map's point. A jump lifts the
 * pin inside the view (the map places the view itself) and drops it back, then tells the listener.
 */
public class DepartureMarkerView extends View {

    /** How high the pin jumps, in dp, and how long the jump takes. */
    private static final float JUMP_HEIGHT_DP = 12f;
    private static final long JUMP_DURATION_MS = 300L;

    public interface AnimationFinishListener {
        void onFinish();
    }

    public HpDepartureMarker.DepartureMarkerType mDepartureType = HpDepartureMarker.DepartureMarkerType.TYPE_NORMAL;

    private final Paint mHeadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /** How far the pin is lifted now, in pixels. */
    private float mJumpOffset;

    public DepartureMarkerView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mHeadPaint.setColor(Color.parseColor("#FF17B078"));
        mStickPaint.setColor(Color.parseColor("#FF333333"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (20 * mDensity), (int) ((40 + JUMP_HEIGHT_DP) * mDensity));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 2f;
        float stickHalfWidth = mDensity;
        float top = JUMP_HEIGHT_DP * mDensity - mJumpOffset;
        canvas.drawRect(radius - stickHalfWidth, top + radius, radius + stickHalfWidth, getHeight() - mJumpOffset, mStickPaint);
        canvas.drawCircle(radius, top + radius, radius, mHeadPaint);
    }

    /** Paints the pin's head in the given colour. */
    public void setHeadColor(int color) {
        mHeadPaint.setColor(color);
        invalidate();
    }

    public void startJump(final AnimationFinishListener listener) {
        ValueAnimator jump = ValueAnimator.ofFloat(0f, JUMP_HEIGHT_DP * mDensity, 0f);
        jump.setDuration(JUMP_DURATION_MS);
        jump.addUpdateListener(animation -> {
            mJumpOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        jump.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        jump.start();
    }
}
