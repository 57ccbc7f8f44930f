/*
 * Abstract base for the bubble shown above the departure marker, drawn inside the layout_bubble
 * child of the wrapper it is given. show asks the subclass for its view, runs the extraHandle
 * hook, and then either swaps out the existing children or adds the view fresh with a
 * scale-and-fade entrance. Subclasses fill in getView and the two content visibility methods and
 * may override getType, extraHandle, afterBubbleShown and afterBubbleClicked. A static flag shared
 * by all bubbles tracks whether an entrance animation is running, and show uses it to delay a
 * swap.
 */
package com.didi.sdk.map.mappoiselect.bubble;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.didi.sdk.map.mappoiselect.R;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;

public abstract class DepartureBubble {

    public static final int BUBBLE_MOVE_HEIGHT = 30;

    ViewGroup mDepartureWrapperContainer;
    private boolean isSupportRespectOldMode = false;

    /**
     * 气泡容器
     */
    ViewGroup mParent;

    private int debugRatio = 1;
    /**
     * Static, so it is shared by every bubble instance: set true when an entrance animation starts
     * and false when it ends.
     */
    private static boolean isInAnimation;
    /**
     * Used both as the scale animation length and as the delay before a swap that arrives while an
     * animation is running.
     */
    private int scaleDuration = 400;
    private int alphaDuration = 400;
    protected BubbleExtOmegaParam mBubbleExtOmegaParam;

    public static class BubbleExtOmegaParam {
        public String pageId = "";
    }

    public DepartureBubble(ViewGroup mDepartureWrapperContainer) {

        this.mDepartureWrapperContainer = mDepartureWrapperContainer;

        // Looked up once here; setOnClickListener returns early when this lookup found nothing.
        mParent = mDepartureWrapperContainer.findViewById(R.id.layout_bubble);
    }

    public abstract View getView(ViewGroup containerView);

    public abstract void setContentVisible();

    public abstract void setContentInvisible();

    public void extraHandle() {

    }

    /**
     * Clears each child's animation before detaching it, so an entrance animation still running on
     * the old bubble is stopped.
     */
    private void removeOtherViews(ViewGroup group) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = group.getChildAt(i);
            view.clearAnimation();
        }
        group.removeAllViews();
    }

    /**
     * Scales from (height*0.66/width, 0.66) up to full size, pivoting at the bottom centre, while
     * fading in from 0 to 1. Example: width 200, height 100 gives a start scale of 0.33 by 0.66
     * around pivot (100, 100). AnimationSet(false) lets each child keep its own interpolator.
     */
    public AnimationSet getAddBubbleAnimationSet(int mBubbleWidth, int mBubbleHeight, final Animation.AnimationListener listener) {

        float heightPivotY = mBubbleHeight;
        Animation mYSuoSmallAnimation = new ScaleAnimation(heightPivotY * 0.66f / mBubbleWidth, 1.0f, 0.66f, 1.0f, mBubbleWidth / 2, heightPivotY);
        mYSuoSmallAnimation.setDuration(scaleDuration);
        mYSuoSmallAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        Animation mAlphaGoneAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAlphaGoneAnimation.setDuration(alphaDuration);
        mAlphaGoneAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimationSet mSuoswing = new AnimationSet(false);
        mSuoswing.addAnimation(mYSuoSmallAnimation);
        mSuoswing.addAnimation(mAlphaGoneAnimation);

        mSuoswing.setAnimationListener(listener);
        return mSuoswing;
    }

    /**
     * Default is TYPE_NORMAL, the only type for which show starts the entrance animation;
     * subclasses override it to skip that animation.
     */
    public HpDepartureMarker.DepartureMarkerType getType() {

        return HpDepartureMarker.DepartureMarkerType.TYPE_NORMAL;
    }

    public boolean isSupportRespectOldMode() {
        return isSupportRespectOldMode;
    }

    public void setExtOmegaParam(BubbleExtOmegaParam param) {
        mBubbleExtOmegaParam = param;
    }

    protected View.OnClickListener mBubbleClickListener;

    /**
     * The wrapper calls afterBubbleClicked only after a non-null listener has run; the raw
     * listener is also kept in mBubbleClickListener for subclasses.
     */
    public void setOnClickListener(final View.OnClickListener listener) {
        if (mParent == null) {
            return;
        }
        mBubbleClickListener = listener;
        mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                    afterBubbleClicked();
                }
            }
        });
    }

    public void afterBubbleClicked() {
    }

    public void afterBubbleShown() {
    }

    public void setSupportRespectOldMode(boolean supportRespectOldMode) {
        isSupportRespectOldMode = supportRespectOldMode;
    }

    public synchronized void show() {
        show(true);
    }

    /**
     * getView and extraHandle run on every call, before any check of what is already shown.
     */
    public synchronized void show(boolean animation) {
        final View bubbleView = getView(mParent);
        extraHandle();
        if (mParent.getChildCount() > 0) {
            // While another bubble's entrance is running, the swap waits scaleDuration so the
            // running animation is not cut off; the new view is captured by the Runnable.
            if (isInAnimation) {
                mParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeOtherViews(mParent);
                        mParent.addView(bubbleView);
                    }
                }, scaleDuration);
            } else {
                removeOtherViews(mParent);
                mParent.addView(bubbleView);
            }
        } else {
            mParent.addView(bubbleView);
            if (animation) {
                // UNSPECIFIED specs measure the freshly added view at its natural size, since it
                // has not been laid out yet and the animation needs its width and height.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                bubbleView.measure(widthSpec, heightSpec);
                AnimationSet mAddBubbleAnimationSet = getAddBubbleAnimationSet(bubbleView.getMeasuredWidth(), bubbleView.getMeasuredHeight(), new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isInAnimation = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isInAnimation = false;
                        setContentVisible();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // Content stays hidden until onAnimationEnd calls setContentVisible.
                setContentInvisible();

                if (getType() == HpDepartureMarker.DepartureMarkerType.TYPE_NORMAL) {
                    bubbleView.startAnimation(mAddBubbleAnimationSet);
                }
                // afterBubbleShown fires only on this animated first-add path, not when show swaps
                // views or when animation is false.
                afterBubbleShown();
            }

        }
    }
}
