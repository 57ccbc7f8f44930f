// Stand-in for MagicIndicator's CircleNavigator (not served here): a row of circle outlines, the
// selected page's circle filled; a tap on a circle reports that circle's index.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class CircleNavigator extends View {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final float radius;
    private final float spacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int circleColor = Color.LTGRAY;
    private int currentIndex;
    private OnCircleClickListener circleClickListener;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        paint.setStrokeWidth(density);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        invalidate();
    }

    private float rowWidth() {
        return circleCount <= 0 ? 0 : circleCount * 2 * radius + (circleCount - 1) * spacing;
    }

    private float firstCenterX() {
        return (getWidth() - rowWidth()) / 2 + radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(rowWidth() + paint.getStrokeWidth() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius + paint.getStrokeWidth() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(circleColor);
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            paint.setStyle(i == currentIndex ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(firstCenterX() + i * (2 * radius + spacing), cy, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener == null || circleCount <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The nearest circle to the tap, within the row.
            int index = Math.round((event.getX() - firstCenterX()) / (2 * radius + spacing));
            circleClickListener.onClick(Math.max(0, Math.min(circleCount - 1, index)));
        }
        return true;
    }
}
