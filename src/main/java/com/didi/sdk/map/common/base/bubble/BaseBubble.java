/*
 * Base for map pin bubbles placed into a layout_bubble container inside a wrapper view and shown
 * with a scale-and-fade entry animation. show asks the subclass for its view, runs the extraHandle
 * hook, clears any older bubble and adds the new one; when animated it hides the content, starts
 * the animation and shows the content again when the animation ends. A static flag shared by every
 * bubble instance marks a running entry animation, and a replacement requested meanwhile is
 * delayed by the scale duration.
 */
package com.didi.sdk.map.common.base.bubble;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;

public abstract class BaseBubble {

    public static final int BUBBLE_MOVE_HEIGHT = 30;

    private int debugRatio = 1;

    /**
     * In milliseconds; show also uses it as the delay for replacing a bubble while an entry
     * animation runs.
     */
    private int scaleDuration = 400;

    private int alphaDuration = 400;

    // 标识气泡是否正在做动画
    private static boolean isInAnimation = false;

    protected String poiConfirmMode;
    protected ViewGroup mParent; // 气泡要加入的父布局
    protected ViewGroup mViewWrapperContainer;
    protected BubbleExtOmegaParam mBubbleExtOmegaParam;
    protected View.OnClickListener mBubbleClickListener;

    public BaseBubble(ViewGroup wrapperContainer, String poiConfirmMode) {
        this.poiConfirmMode = poiConfirmMode;
        mViewWrapperContainer = wrapperContainer;
        // If the wrapper has no layout_bubble child, mParent is null; setOnClickListener then does
        // nothing, while show needs it non-null.
        mParent = (ViewGroup) mViewWrapperContainer.findViewById(R.id.layout_bubble);
    }

    public BaseBubble(ViewGroup wrapperContainer) {
        poiConfirmMode = poiConfirmMode;
        mViewWrapperContainer = wrapperContainer;
        mParent = (ViewGroup) mViewWrapperContainer.findViewById(R.id.layout_bubble);
    }

    /**
     * Each child's animation is cleared before removal so a running entry animation on the old
     * bubble is cancelled.
     */
    private void removeOtherViews(ViewGroup parent) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = parent.getChildAt(i);
            child.clearAnimation();
        }

        parent.removeAllViews();
    }

    // 入场动画结束回调
    public void afterBubbleShown() {
    }

    // 气泡被点击回调
    public void afterBubbleClicked() {
    }

    //冒泡加入View之前的操作
    public void extraHandle() {
    }

    //called when the entry animation ends
    public abstract void setContentVisible();

    //called before the entry animation starts
    public abstract void setContentInvisible();

    public abstract View getView(ViewGroup parent);

    public AnimationSet getAddBubbleAnimationSet(int width, int height, Animation.AnimationListener listener) {
        // The start scale is height*0.66 in both directions: for a 200x100 view, scaleRatio is
        // 0.33 and the bubble starts as a 66x66 square, growing around a pivot at its bottom
        // center (100, 100).
        float scaleRatio = height * 0.66f / width;
        Animation bubbleScaleEnlargeAnimation = new ScaleAnimation(scaleRatio, 1f, 0.66f, 1f, width / 2, height);
        bubbleScaleEnlargeAnimation.setDuration(scaleDuration);
        bubbleScaleEnlargeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // 透明度0-100%
        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(alphaDuration);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // false lets each animation keep its own interpolator instead of sharing one from the set.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(bubbleScaleEnlargeAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(listener);

        return animationSet;
    }

    public HpNewCommonPoiMarker.MarkerType getType() {
        return HpNewCommonPoiMarker.MarkerType.TYPE_NORMAL;
    }

    public void setExtOmegaParam(BubbleExtOmegaParam param) {
        mBubbleExtOmegaParam = param;
    }

    /**
     * afterBubbleClicked runs only after a non-null listener; with a null listener, clicks do
     * nothing.
     */
    public void setOnClickListener(final View.OnClickListener listener) {
        if (mParent != null) {
            this.mBubbleClickListener = listener;
            mParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                        BaseBubble.this.afterBubbleClicked();
                    }
                }
            });
        }
    }

    public synchronized void show() {
        show(true);
    }

    public synchronized void show(boolean animation) {
        final View bubbleView = getView(mParent);
        extraHandle();
        int childSize = mParent.getChildCount();
        if (childSize > 0) {
            // 入场动画未结束时，延迟替换旧的气泡
            if (isInAnimation) {
                // This path returns early, so the bubble is added without an entry animation and
                // afterBubbleShown is not called for it.
                mParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeOtherViews(mParent);
                        mParent.addView(bubbleView);
                    }
                }, scaleDuration);
                return;
            }
            // 移除已经加入的旧气泡
            removeOtherViews(mParent);
        }
        mParent.addView(bubbleView);

        if (animation) {
            // The new view has not been laid out yet, so it is measured with unspecified specs to
            // get its natural size.
            bubbleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            AnimationSet set = getAddBubbleAnimationSet(bubbleView.getMeasuredWidth(), bubbleView.getMeasuredHeight(),
                new Animation.AnimationListener() {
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
            setContentInvisible();
            // For TYPE_VERSION_60 the set is built but not started, so its listener does not run
            // and this bubble never sets isInAnimation.
            if (getType() != HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60) {
                bubbleView.startAnimation(set);
            }
            afterBubbleShown();
        }
    }

    /**
     * Extra parameters passed in through setExtOmegaParam; pageId starts non-null.
     */
    public static class BubbleExtOmegaParam {
        public String pageId = "";

    }


}
