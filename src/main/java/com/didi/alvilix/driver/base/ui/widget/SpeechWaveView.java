/*
 * Draws a live level meter as vertical rounded bars, with the newest value at the right edge.
 * Callers push values with addSample into a 200-slot ring buffer. They then call start, which
 * makes onDraw reschedule itself every REFRESH_INTERVAL_MS until stop clears running. Each frame
 * scales the bars against the largest stored sample.
 */
package com.didi.alvilix.driver.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.didi.alvilix.driver.base.R;
import com.didi.ph.amp.utils.UIUtils;

import java.util.Arrays;

/*
 * 语音波形线。最多保存200个样值，方法addSample(double)可以实时更新样本。
 * 样本以环形缓冲存储，最新的样本绘制在最右侧。
 */

public class SpeechWaveView extends View {

    public static final long REFRESH_INTERVAL_MS = 50;
    /**
     * Ring buffer in which writeIndex marks the slot holding the oldest value, the one the next
     * addSample overwrites.
     */
    public double[] samples = new double[200];
    public Paint paint;
    public int writeIndex = 0;
    public boolean running = false;
    public int barSpacing;
    public int minBarHeight;

    public SpeechWaveView(Context context) {
        this(context, null);
    }

    public SpeechWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        //clear samples.
        Arrays.fill(samples, 0);

        //bar spacing.
        barSpacing = UIUtils.dpToPxInt(context, 10f);
        int strokeW = UIUtils.dpToPxInt(context, 2f);
        minBarHeight = UIUtils.dpToPxInt(this.getContext(), 2f);

        //paint
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(context.getResources().getColor(R.color.theme_yellow_normal));
        paint.setStrokeWidth(strokeW);
        paint.setStrokeCap(Paint.Cap.ROUND);

    }

    public void start() {
        running = true;
        postInvalidate();
    }

    public void stop() {
        running = false;
    }

    /**
     * 写入一个样本值，覆盖最旧的样本。
     *
     * @param value 样本值
     */
    public void addSample(double value) {
        samples[writeIndex] = value;
        // Wraps 199 back to 0, so after 200 samples the oldest entries are overwritten in order.
        writeIndex = (++writeIndex) % samples.length;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The floor of 0.01 keeps the division below finite when every sample is zero or negative.
        double peak = 0.01;
        for (double sample : samples) {
            peak = Math.max(peak, sample);
        }
        int heightPx;
        int viewH = getHeight();
        int centerY;
        int xPos;
        int barCount = getWidth() / barSpacing;
        for (int i = 0; i < barCount; i++) {
            // The index walks backwards from the newest sample at writeIndex - 1, and adding
            // samples.length * barCount keeps the operand non-negative; e.g. writeIndex 0 and i 0
            // give index 199. Height is proportional to sample/peak and never below minBarHeight.
            heightPx = Math.max(minBarHeight, (int) (viewH * samples[(samples.length * barCount + writeIndex - 1 - i) % samples.length] / peak));
            xPos = getWidth() - barSpacing * i;
            // centerY is the bar's top, chosen so the bar sits vertically centred.
            centerY = (viewH - heightPx) / 2;
            canvas.drawLine(xPos, centerY, xPos, centerY + heightPx, paint);
        }
        if (running) {
            // stop takes effect at the next frame, which then schedules no further one.
            postInvalidateDelayed(REFRESH_INTERVAL_MS);
        }
    }
}
