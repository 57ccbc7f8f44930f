package com.didi.onecar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.didichuxing.uicomponent.R;

/**
 * A tip's arrow: a filled triangle pointing up, down, left or right (triangleDirection), in the
 * tip's colour (triangleColor).
 */
public class TriangleView extends View {

    private static final int UP = 0;
    private static final int DOWN = 1;
    private static final int LEFT = 2;
    private static final int RIGHT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mDirection;

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        mDirection = a.getInt(R.styleable.TriangleView_triangleDirection, UP);
        mPaint.setColor(a.getColor(R.styleable.TriangleView_triangleColor, 0xE6000000));
        a.recycle();
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        mPath.reset();
        switch (mDirection) {
            case DOWN:
                mPath.moveTo(0, 0);
                mPath.lineTo(w, 0);
                mPath.lineTo(w / 2, h);
                break;
            case LEFT:
                mPath.moveTo(w, 0);
                mPath.lineTo(w, h);
                mPath.lineTo(0, h / 2);
                break;
            case RIGHT:
                mPath.moveTo(0, 0);
                mPath.lineTo(0, h);
                mPath.lineTo(w, h / 2);
                break;
            default:
                mPath.moveTo(0, h);
                mPath.lineTo(w, h);
                mPath.lineTo(w / 2, 0);
                break;
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
