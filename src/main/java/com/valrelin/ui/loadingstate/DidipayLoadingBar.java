package com.valrelin.ui.loadingstate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Round loading indicator: a turning arc while loading, and a disc with a tick drawn in once
 * showSuccess is called.
 */
public class DidipayLoadingBar extends View {
    public final DidipayLoadingOptions options;
    public final DidipayLoadingDrawable drawable;
    public DidipayLoadingAnimDelegate delegate;

    public DidipayLoadingBar(Context context) {
        this(context, null);
    }

    public DidipayLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        options = new DidipayLoadingOptions(3 * density, 1, new int[]{0xFFFC9153, 0x1A000000});
        drawable = new DidipayLoadingDrawable(options);
        drawable.setCallback(this);
        showLoading();
    }

    /** Starts the turning arc again from the loading state. */
    public void showLoading() {
        delegate = new DidipayLoadingAnimDelegate(getContext(), drawable, options, null);
        drawable.setDelegate(delegate);
    }

    /** Ends loading: the result disc is handed to the delegate, which plays the tick animation. */
    public void showSuccess() {
        int size = Math.max(1, Math.min(getWidth(), getHeight()));
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(options.colors[0]);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        delegate.setBitmap(result);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = Math.min(w, h);
        drawable.setBounds((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.draw(canvas);
    }
}
