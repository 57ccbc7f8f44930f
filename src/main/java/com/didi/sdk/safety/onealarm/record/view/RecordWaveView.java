/*
 * Animates a recording waveform as vertical bars taken from a fixed built-in table of amplitude
 * fractions. start runs a Timer that calls postInvalidate every 70 ms after a 60 ms delay. On the
 * first draw the drawers are built once from the measured size. Each frame, WaveDrawer then adds
 * one bar until the view is full, after which it scrolls through the table circularly. stop, and
 * detaching from the window, cancel the Timer; reset rewinds the drawers' counters.
 */
package com.didi.sdk.safety.onealarm.record.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class RecordWaveView extends View {

    /**
     * Sizes in dp, turned into whole pixels by dp2px when each drawer is created.
     */
    public static final float WAVE_SPACE = 2.5f;
    public static final float WAVE_LINE_WIDTH = 2.5f;
    public static final float LINE_WIDTH = 1f;
    public static final float INDEX_POINT_RADIUS = 1.8f;
    public static final float INDEX_PADDING = 3f;
    public static final float INDEX_LINE_WIDTH = 1.8f;

    public static final String COLOR_WAVE = "#F0A1A3";
    public static final String COLOR_LINE = "#F0A1A3";
    public static final String COLOR_INDEX = "#F0A1A3";

    /**
     * Stays non-null after the first start; stop cancels it but keeps the reference.
     */
    private Timer mTimer;

    /**
     * Guards initDrawer so drawers are sized once, from the measured size at the first draw; later
     * size changes are not applied.
     */
    private boolean mInitDraw = false;
    private WaveDrawer mWaveDrawer;
    private IndexDrawer mIndexDrawer;
    private LineDrawer mLineDrawer;

    private abstract class Drawer {
        abstract void onDraw(Canvas canvas);
        abstract void reset();
    }

    private class WaveDrawer extends Drawer {
        Paint mPaint;
        int mWidth;
        int mHeight;
        /**
         * dp2px truncates, so 2.5 dp at density 3 gives 7 px rather than 7.5.
         */
        int mSpace = dp2px(WAVE_SPACE);
        int mLineWidth = dp2px(WAVE_LINE_WIDTH);
        final int mMaxSampleCount;
        /**
         * mSampleCount is how many bars are drawn; once scrolling starts, mSampleIndex is the
         * table entry shown at the left edge.
         */
        int mSampleIndex = 0;
        int mSampleCount;

        /**
         * Each value is a bar's height as a fraction of the view height.
         */
        float[] mSamples = new float[]{
                0.05f, 0.05f, 0.05f, 0.05f, 0.05f, 0.05f, 0.05f,
                0.08f, 0.15f, 0.23f, 0.34f, 0.31f, 0.23f, 0.15f,
                0.05f, 0.05f, 0.08f, 0.12f, 0.08f, 0.05f, 0.05f,
                0.08f, 0.15f, 0.23f, 0.43f, 0.31f, 0.23f, 0.15f,
                0.23f, 0.31f, 0.65f, 0.57f, 0.77f, 0.65f, 0.54f,
                0.42f, 0.31f, 0.92f, 0.77f, 0.46f, 0.85f, 0.65f,
                0.54f, 0.42f, 0.31f, 0.92f, 0.77f, 0.46f, 0.85f,
                0.62f, 0.46f, 0.31f, 0.15f, 0.08f, 0.05f, 0.08f,
                0.15f, 0.31f, 0.46f, 0.31f, 0.65f, 0.57f, 0.77f,
                0.65f, 0.54f, 0.42f, 0.43f, 0.31f, 0.23f, 0.15f,
                0.23f, 0.31f, 0.15f, 0.08f, 0.05f, 0.05f, 0.15f,
                0.23f, 0.31f, 0.65f, 0.57f, 0.77f, 0.65f, 0.54f,
                0.42f, 0.31f, 0.28f, 0.23f, 0.15f, 0.08f, 0.05f,
                0.05f, 0.05f, 0.43f, 0.31f, 0.23f, 0.08f, 0.05f,
                0.05f, 0.08f, 0.15f, 0.23f, 0.23f, 0.15f, 0.05f,
                0.05f, 0.08f, 0.12f, 0.15f,0.23f, 0.31f, 0.65f,
                0.57f, 0.77f, 0.65f, 0.54f, 0.42f, 0.31f, 0.92f,
                0.77f, 0.31f, 0.92f, 0.77f, 0.46f, 0.85f, 0.65f,
                0.54f, 0.42f, 0.65f, 0.54f, 0.42f, 0.31f,
        };

        WaveDrawer(int height, int width) {
            mHeight = height;
            mWidth = width;
            mPaint = new Paint();
            mPaint.setColor(Color.parseColor(COLOR_WAVE));
            mPaint.setStrokeWidth(mLineWidth);
            mPaint.setStrokeCap(Paint.Cap.ROUND);

            // Example: width 1080 px with space and line width both 7 px gives 1080 / 14 = 77
            // bars, and min(132 table entries, 77) = 77.
            mMaxSampleCount = Math.min(mSamples.length, mWidth / (mSpace + mLineWidth));
        }

        @Override
        void reset() {
            mSampleIndex = 0;
            mSampleCount = 0;
        }

        @Override
        void onDraw(Canvas canvas) {
            //第一屏波纹的绘制
            if (mSampleCount < mMaxSampleCount) {
                for (int i = 0; i < mSampleCount; i++) {
                    final float height = mSamples[i] * mHeight;
                    final float startX = i * (mSpace + mLineWidth);
                    // Centres the bar vertically: a fraction of 0.5 on height H spans H/4 to 3H/4.
                    final float startY = (mHeight - height) / 2f;
                    final float endY = startY + height;
                    canvas.drawLine(startX, startY, startX, endY, mPaint);
                }

                mSampleCount++;
                mSampleIndex = mSampleCount;
            } else {
                //一屏之外：波纹的绘制
                for (int i = 0; i < mSampleCount; i++) {
                    // One subtraction is enough to wrap, because mSampleIndex is below the table
                    // length and i is below mMaxSampleCount, which never exceeds it. For example,
                    // with 132 entries, 130 + 5 gives 135 - 132 = 3.
                    int si = mSampleIndex + i;
                    if (si <= mSamples.length - 1) {
                        si = mSampleIndex + i;
                    } else {
                        si = mSampleIndex + i - mSamples.length;
                    }

                    final float height = mSamples[si] * mHeight;
                    final float startX = i * (mSpace + mLineWidth);
                    final float startY = (mHeight - height) / 2f;
                    final float endY = startY + height;
                    canvas.drawLine(startX, startY, startX, endY, mPaint);
                }

                // Moving the start one entry on shifts every bar one slot to the left on the next
                // frame.
                mSampleIndex++;
                if (mSampleIndex > mSamples.length - 1) {
                    mSampleIndex = 0;
                }
            }
        }
    }

    private class IndexDrawer extends Drawer {
        Paint mPaint;
        int mWidth;
        int mHeight;
        int mOffset;
        /**
         * Zero until initDrawer sets it, and while zero the line stays at x = 0.
         */
        int mStepSize;
        int mPadding = dp2px(INDEX_PADDING);
        int mPointRadius = dp2px(INDEX_POINT_RADIUS);
        int mLineWidth = dp2px(INDEX_LINE_WIDTH);

        IndexDrawer(int height, int width) {
            mHeight = height;
            mWidth = width;
            mPaint = new Paint();
            mPaint.setColor(Color.parseColor(COLOR_INDEX));
            mPaint.setStrokeWidth(mLineWidth);
        }

        @Override
        void reset() {
            mOffset = 0;
        }

        @Override
        void onDraw(Canvas canvas) {
            canvas.drawLine(mOffset, mPadding, mOffset, mHeight - mPadding, mPaint);
            // The line steps right until the next step would pass the width, then stays at its
            // last position.
            if (mOffset + mStepSize <= mWidth) {
                mOffset += mStepSize;
            }
        }
    }

    private class LineDrawer extends Drawer {
        Paint mPaint;
        int mWidth;
        int mHeight;
        int mLineWidth = dp2px(LINE_WIDTH);

        LineDrawer(int height, int width) {
            mHeight = height;
            mWidth = width;
            mPaint = new Paint();
            mPaint.setColor(Color.parseColor(COLOR_LINE));
            mPaint.setStrokeWidth(mLineWidth);

        }

        @Override
        void reset() {

        }

        @Override
        void onDraw(Canvas canvas) {
            // Integer division: height 101 puts the line at y = 50.
            float line = mHeight / 2;
            canvas.drawLine(0, line, mWidth, line, mPaint);
        }
    }

    public RecordWaveView(Context context) {
        this(context, null);
    }

    public RecordWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void start() {
        // Each call cancels any earlier Timer and creates a new one, so only one redraw loop runs.
        stop();
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it uses postInvalidate, which can be called
                // off the UI thread.
                postInvalidate();
            }
        }, 60, 70);
    }

    public void stop() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so start always creates a fresh one.
            mTimer.cancel();
        }
    }

    public void reset() {
        // The drawers are null until the first draw has run initDrawer, hence the checks.
        if (mWaveDrawer != null) {
            mWaveDrawer.reset();
        }
        if (mIndexDrawer != null) {
            mIndexDrawer.reset();
        }
        postInvalidate();
    }

    /**
     * Called from draw, so the view has already been measured; a zero width gives mMaxSampleCount
     * 0 and no bars are drawn.
     */
    private void initDrawer() {
        if (mInitDraw) {
            return;
        }
        mInitDraw = true;

        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();

        mWaveDrawer = new WaveDrawer(height, width);
        mIndexDrawer = new IndexDrawer(height, width);
        mLineDrawer = new LineDrawer(height, width);

        //指示线的步长与波纹的间距加线宽一致
        mIndexDrawer.mStepSize = mWaveDrawer.mSpace + mWaveDrawer.mLineWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        initDrawer();

        mWaveDrawer.onDraw(canvas);
    }

    /**
     * Uses the system display metrics rather than this view's context, and truncates the result
     * toward zero.
     */
    private static int dp2px(float num) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num,
                Resources.getSystem().getDisplayMetrics());
    }
}
