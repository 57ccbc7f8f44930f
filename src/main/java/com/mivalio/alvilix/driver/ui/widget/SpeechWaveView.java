/*
 * Shows recent sample values as vertical bars, with the newest at the right edge. addSample writes
 * into a 200-slot ring buffer without redrawing, and onDraw scales every visible bar against the
 * largest stored sample. start sets the running flag and requests a frame. While running, each
 * frame schedules the next one 50 ms later, and stop only clears the flag, so the loop ends after
 * the frame already queued.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.util.UiUtils;

import java.util.Arrays;

public class SpeechWaveView extends View {
    private final static long FRAME_DELAY_MS = 50; // 毫秒

    public SpeechWaveView(Context context) {
        this(context, null);
    }

    public SpeechWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private Paint mPaint;
    private double[] samples = new double[200];
    private int index = 0;
    private int barWidth;
    private int barMinHeight;
    private boolean running = false;

    private void init(Context context, AttributeSet attrs) {
        Arrays.fill(samples, 0);
        barWidth = UiUtils.dipToPx(context, 10);
        int barStrokeWidth = UiUtils.dipToPx(context, 2);
        barMinHeight = UiUtils.dipToPx(getContext(), 2);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(context.getResources().getColor(R.color.theme_yellow_normal));
        mPaint.setStrokeWidth(barStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting at 0.01 keeps the division below finite when every sample is zero or negative;
        // such bars fall back to barMinHeight.
        double maxSampleValue = 0.01;
        for (double v : samples) {
            maxSampleValue = Math.max(maxSampleValue, v);
        }

        final int barCount = getWidth() / barWidth;
        int height = getHeight();
        for (int i = 0; i < barCount; ++i) {
            // j steps back from the newest slot, and adding samples.length * barCount keeps the
            // left side non-negative; with index 0 and i 0, j is 199, the slot written last.
            final int j = (samples.length * barCount + index - 1 - i) % samples.length;
            int barHeight = Math.max(barMinHeight, (int) (height * samples[j] / maxSampleValue));
            // Bar i sits i bar widths left of the right edge, so bar 0 is drawn on the edge
            // itself.
            int left = getWidth() - barWidth * i;
            int top = (height - barHeight) / 2;
            int right = left;
            int bottom = top + barHeight;
            canvas.drawLine(left, top, right, bottom, mPaint);
        }

        // 循环重绘
        if (running)
            postInvalidateDelayed(FRAME_DELAY_MS);
    }

    /**
     * The new value shows up only at the next frame, so nothing appears until start has been
     * called.
     */
    public void addSample(double value) {
        samples[index] = value;
        index = (index + 1) % samples.length;
    }

    public void start() {
        running = true;
        postInvalidate();
    }

    public void stop() {
        running = false;
    }
}
