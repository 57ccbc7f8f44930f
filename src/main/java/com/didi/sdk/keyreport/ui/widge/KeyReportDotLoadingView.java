package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "loading" mark of the event panel: three dots, one of which is lit at a time, the light
 * moving on every step while loading runs.
 */
public class KeyReportDotLoadingView extends View {

    private static final int DOT_COUNT = 3;
    private static final long STEP_MS = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLitDot;
    private boolean mLoading;
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (!mLoading) {
                return;
            }
            mLitDot = (mLitDot + 1) % DOT_COUNT;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public KeyReportDotLoadingView(Context context) {
        this(context, null);
    }

    public KeyReportDotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        mLitDot = 0;
        invalidate();
        postDelayed(mStep, STEP_MS);
    }

    public void stopLoading() {
        mLoading = false;
        removeCallbacks(mStep);
        invalidate();
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** The dot that is lit now. */
    public int getLitDot() {
        return mLitDot;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) DOT_COUNT;
        float radius = Math.min(slot, getHeight()) / 4f;
        for (int i = 0; i < DOT_COUNT; i++) {
            mPaint.setColor(mLoading && i == mLitDot ? Color.parseColor("#FF8037") : Color.parseColor("#D8D8D8"));
            canvas.drawCircle(slot * i + slot / 2f, getHeight() / 2f, radius, mPaint);
        }
    }
}
