/*
 * Draws the ImageView content clipped to a rounded rectangle. onDraw paints a white rounded shape
 * into an offscreen layer and squares off two corners when a two-corner type is set. It then draws
 * the normal image into a second layer composited with SRC_IN, so only image pixels over the shape
 * are kept. onLayout keeps the shape's bounds equal to the view size, and both setters trigger a
 * redraw.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mivalio.alvilix.driver.R;

public class RoundImageView extends ImageView {

    public static final int TYPE_FOUR_CORNER = 0;
    public static final int TYPE_TWO_TOP_CORNER = 1;
    public static final int TYPE_TWO_BOTTOM_CORNER = 2;

    private float mRadius;

    private final RectF roundRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();
    private int mCornerType;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The radius comes from the radius attribute in pixels, 0 if absent; mCornerType starts at
        // 0, which is TYPE_FOUR_CORNER.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        if (typedArray != null) {
            mRadius = typedArray.getDimension(R.styleable.RoundImageView_radius, 0f);
        }
        typedArray.recycle();

        init();
    }

    private void init() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();
        // onDraw uses this rect for both layers and the rounded shape, so it must follow the
        // current width and height; before the first layout it is empty.
        roundRect.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, mRadius, mRadius, zonePaint);

        if (mCornerType == TYPE_TWO_TOP_CORNER) {
            // Filling from mRadius down to the bottom covers the two lower rounded corners; with
            // height 100 and radius 10 the fill spans y 10 to 100.
            canvas.drawRect(0, mRadius, getWidth(), getHeight(), zonePaint);
        } else if (mCornerType == TYPE_TWO_BOTTOM_CORNER) {
            // The mirror case: filling from the top to height minus radius squares the upper
            // corners.
            canvas.drawRect(0, 0, getWidth(), getHeight() - mRadius, zonePaint);
        }

        // On restore, what is drawn into this layer is kept only where the shape layer beneath has
        // pixels.
        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // The restores undo the two saveLayer calls in reverse: the first merges the image into
        // the shape, the second puts the result on the view.
        canvas.restore();
        canvas.restore();
    }

    public void setCornerType(int cornerType) {
        this.mCornerType = cornerType;
        invalidate();
    }

    public void setRadius(float radius) {
        this.mRadius = radius;
        invalidate();
    }
}
