package com.didi.security.diface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.didichuxing.dfbasesdk.utils.DisplayUtils;

/**
 * The face capture mask: white everywhere but a round hole near the top where the face shows,
 * with the capture progress as an arc over the hole's rim (0 to 100, drawn clockwise from the
 * top) and the hint for the user written under the hole.
 */
public class RoundMask extends View {

    public static final int MASK_TOP_DP = 110;
    public static final int RADIUS_DP = 125;
    public static final int STROKE_DP = 6;
    public static final int HINT_GAP_DP = 32;
    public static final int PROGRESS_COLOR = 0xFFFF7E33;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();
    public int circleLeft;
    public int circleTop;
    public int circleRadius;
    public int strokeWidth;
    public int maskColor = Color.WHITE;
    public int progress;
    public boolean progressVisible;
    public String hintMessage;

    public RoundMask(Context context) {
        super(context);
        reset();
    }

    public RoundMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    /** Recomputes the hole for the current screen width (after a rotation, say). */
    public void reset() {
        int width = getResources().getDisplayMetrics().widthPixels;
        circleRadius = DisplayUtils.dpToPx(getContext(), RADIUS_DP);
        strokeWidth = DisplayUtils.dpToPx(getContext(), STROKE_DP);
        circleLeft = width / 2 - circleRadius;
        circleTop = DisplayUtils.dpToPx(getContext(), MASK_TOP_DP);
        arcBounds.set(circleLeft + strokeWidth / 2f, circleTop + strokeWidth / 2f,
                circleLeft + 2 * circleRadius - strokeWidth / 2f, circleTop + 2 * circleRadius - strokeWidth / 2f);
        invalidate();
    }

    public int getArcTop() {
        return (int) arcBounds.top;
    }

    public void setHintMessage(String message) {
        hintMessage = message;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Shows the progress arc at the given percentage, kept within 0 to 100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        progressVisible = true;
        invalidate();
    }

    /** Shows step {@code progress} of {@code total} as a percentage; at or past the total, 100. */
    public void setProgressWithTotal(int progress, int total) {
        setProgress(progress >= total ? 100 : progress * 100 / total);
    }

    public void hideProgress() {
        progress = 0;
        progressVisible = false;
        invalidate();
    }

    /** Back to the bare mask: no progress and no hint. */
    public void clearState() {
        hintMessage = null;
        hideProgress();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(circleLeft + circleRadius, circleTop + circleRadius, circleRadius, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawPath(path, paint);

        if (progressVisible && progress > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(PROGRESS_COLOR);
            canvas.drawArc(arcBounds, -90, 360f * progress / 100, false, paint);
        }

        if (!TextUtils.isEmpty(hintMessage)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(DisplayUtils.dpToPx(getContext(), 20));
            canvas.drawText(hintMessage, circleLeft + circleRadius,
                    circleTop + 2 * circleRadius + DisplayUtils.dpToPx(getContext(), HINT_GAP_DP), paint);
        }
    }
}
