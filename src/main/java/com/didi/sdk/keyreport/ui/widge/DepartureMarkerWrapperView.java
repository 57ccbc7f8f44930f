package com.didi.sdk.keyreport.ui.widge;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.FrameLayout;

import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;

/**
 * The report page's departure pin: the map's pin in a frame that grows it from its foot, shows a
 * loading pulse, and paints its head in the colour of its state (normal, enlarged as selected,
 * pressed).
 */
public class DepartureMarkerWrapperView extends FrameLayout {

    private static final float ENLARGED_SCALE = 1.2f;

    private final DepartureMarkerView mMarkerView;
    private ObjectAnimator mLoadingAnimator;
    private boolean mEnlarged;
    private int mNormalColor;
    private int mSelectedColor;
    private int mPressedColor;
    private boolean mHasColors;

    public DepartureMarkerWrapperView(Context context) {
        super(context);
        mMarkerView = new DepartureMarkerView(context);
        addView(mMarkerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void enLarge() {
        mEnlarged = true;
        scaleTo(ENLARGED_SCALE);
        refreshHeadColor();
    }

    /** Back to its size and colour, the loading pulse stopped. */
    public void setNormal() {
        mEnlarged = false;
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
            mLoadingAnimator = null;
        }
        mMarkerView.setAlpha(1f);
        scaleTo(1f);
        refreshHeadColor();
    }

    public void setMainColor(int normal, int selected, int pressed) {
        mNormalColor = normal;
        mSelectedColor = selected;
        mPressedColor = pressed;
        mHasColors = true;
        refreshHeadColor();
    }

    public void startJump(DepartureMarkerView.AnimationFinishListener listener) {
        mMarkerView.startJump(listener);
    }

    public void startLoading() {
        if (mLoadingAnimator != null) {
            return;
        }
        mLoadingAnimator = ObjectAnimator.ofFloat(mMarkerView, ALPHA, 1f, 0.4f);
        mLoadingAnimator.setDuration(500);
        mLoadingAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingAnimator.start();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        refreshHeadColor();
    }

    private void scaleTo(float scale) {
        // The foot stays on the map's point.
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight());
        setScaleX(scale);
        setScaleY(scale);
    }

    private void refreshHeadColor() {
        if (mHasColors) {
            mMarkerView.setHeadColor(isPressed() ? mPressedColor : mEnlarged ? mSelectedColor : mNormalColor);
        }
    }
}
