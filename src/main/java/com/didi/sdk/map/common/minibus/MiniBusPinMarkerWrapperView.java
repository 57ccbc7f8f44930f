/*
 * Wraps a minibus departure pin in a RelativeLayout together with a bubble container, a stick
 * shadow and a bottom dot. initView must run first: it inflates the layout into this view and
 * caches those children, and until then most methods do nothing because they check their fields
 * for null. animateBar grows the pin from its base. removeViewFromBubbleLayout plays the bubble's
 * own in-animation, hides the stick shadow and removes the bubble once that animation ends.
 * startJump hides both shadows while the marker jumps and shows them again before calling the
 * caller's listener.
 */
package com.didi.sdk.map.common.minibus;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.newbubble.NewCommonAnimationBubble;
import com.sdk.poibase.MapInitStageReporter;

public class MiniBusPinMarkerWrapperView extends RelativeLayout {
    /**
     * Shadow under the pin stick; it is hidden while the bubble animates away or the marker jumps,
     * and shown again when a jump finishes.
     */
    private ImageView mPinStickShadow;
    private ImageView mPinBottomBot;
    private MiniBusPinMarkerView mDepartureMarkerView;
    private FrameLayout mBubbleLayout;

    public MiniBusPinMarkerWrapperView(Context context) {
        this(context, null);
    }


    public MiniBusPinMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a 200 ms scale from zero to full size, pivoted at the horizontal centre and bottom
     * edge of the target, so the pin grows upward from its base. fillAfter keeps the full size
     * afterwards, and the end callback reports stage 5 to MapInitStageReporter.
     */
    private Animation getGrowPinAnimation() {
        ScaleAnimation growPinAnimation = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        growPinAnimation.setDuration(200);
        growPinAnimation.setFillAfter(true);
        growPinAnimation.setInterpolator(new DecelerateInterpolator());
        growPinAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                MapInitStageReporter.getInstance().reportStage(5);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return growPinAnimation;
    }

    /**
     * Delegates to the V2 builder, which returns null when the bubble container has no first
     * child.
     */
    private Animation getRemoveBubbleAnimation(Animation.AnimationListener listener) {
        return getRemoveBubbleAnimationV2(listener);
    }

    private Animation getRemoveBubbleAnimationV2(Animation.AnimationListener listener) {
        if (mBubbleLayout == null || mBubbleLayout.getChildAt(0) == null) {
            return null;
        }
        // Measuring with UNSPECIFIED specs gives the bubble's natural size even before any layout
        // pass, so the pivot can be computed from it.
        mBubbleLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = mBubbleLayout.getMeasuredWidth();
        int height = mBubbleLayout.getMeasuredHeight();
        // scale
        Animation scaleToSmallAnimation = new ScaleAnimation(1f, 0.2f,
                1f, 0.2f,
                Animation.ABSOLUTE, width/2,
                Animation.ABSOLUTE, height * 0.7f);
        // The scale shrinks to 20% around an absolute pivot at half the width and 70% of the
        // height; for a 200 by 100 bubble that is (100, 70). width/2 is integer division, so a
        // width of 201 also gives 100.
        scaleToSmallAnimation.setDuration(300);
        scaleToSmallAnimation.setFillAfter(true);
        // alpha
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        // The set is built with shareInterpolator false and holds the scale animation; the
        // listener is attached to the set, so it fires for the set as a whole.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaleToSmallAnimation);
        set.setAnimationListener(listener);
        return set;
    }

    /**
     * Call only after initView, because the marker field is read here without a null check.
     */
    public void animateBar() {
        Animation animation = getGrowPinAnimation();
        mDepartureMarkerView.startAnimation(animation);
    }

    public MiniBusPinMarkerView getDepartureMarkerView() {
        return mDepartureMarkerView;
    }

    /**
     * Inflates with this view as parent, so the inflated children become children of this layout,
     * then caches the bubble container, marker, stick shadow and bottom dot and gives the marker's
     * big circle and stick the same colour.
     */
    public void initView() {
        int resId;
        resId = R.layout.common_poiselect_v_departure_wrapper_minibus;
        LayoutInflater.from(getContext()).inflate(resId, this);
        mBubbleLayout = findViewById(R.id.layout_bubble);
        mDepartureMarkerView = findViewById(R.id.departure_center);
        mPinStickShadow = findViewById(R.id.im_pin_stick_shadow);
        mPinBottomBot = findViewById(R.id.minibus_pin_bottom_dot);
        mDepartureMarkerView.setBigCircleColor(Color.parseColor("#FFFFFFFF"));
        mDepartureMarkerView.setStickColor(Color.parseColor("#FFFFFFFF"));
    }

    public ViewGroup getBubbleLayout() {
        return this;
    }

    /**
     * 去除冒泡视图
     */
    public void removeViewFromBubbleLayout(boolean animated) {
        // Does nothing before initView or when no bubble is attached.
        if (mBubbleLayout == null || mBubbleLayout.getChildCount() <= 0) {
            return;
        }
        final View bubble = mBubbleLayout.getChildAt(0);
        // Only a NewCommonAnimationBubble found as the first child of the background container is
        // animated away; in any other case nothing is removed, even when a bubble child exists.
        final ViewGroup container = mBubbleLayout.findViewById(R.id.animation_bubble_bg_container);
        if (container != null) {
            View child = container.getChildAt(0);
            if (child instanceof NewCommonAnimationBubble) {
                NewCommonAnimationBubble bubbleView = (NewCommonAnimationBubble) child;
                // Repeat calls while the in-animation is still running return here, so the bubble
                // is not restarted midway.
                if (bubbleView.isInAnimationRunning()) {
                    return;
                }
                bubbleView.setAnimationDuration(300);
                bubbleView.setInAnimationListener(new NewCommonAnimationBubble.MBubbleAnimListenerAdapter() {

                    @Override
                    public void onInAnimationEnd() {
                        // The bubble captured before the animation is removed only when the
                        // animation ends, so it stays visible while it animates out.
                        if (mBubbleLayout != null) {
                            mBubbleLayout.removeView(bubble);
                        }
                    }

                    @Override
                    public void onInAnimationStart() {
                        // 隐藏pin杆
                        if (mPinStickShadow != null) {
                            mPinStickShadow.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                // The bubble animation and the marker's stick change start together, and the stick
                // shadow is hidden from the bubble's start callback.
                bubbleView.startInAnim(false);
                // 做pin点大头针的动画变化
                mDepartureMarkerView.startStickChange(2);
            }
        }
    }

    public void setBubbleClick(OnClickListener listener) {
        if (mBubbleLayout != null) {
            mBubbleLayout.setOnClickListener(listener);
        }
    }

    public void setNormal() {
        if (mDepartureMarkerView != null) {
            mDepartureMarkerView.setNormal();
        }
    }

    public void setText(String numText) {
        if (mDepartureMarkerView != null) {
            mDepartureMarkerView.setText(numText);
        }
    }

    public void startJump(final MiniBusPinMarkerView.AnimationFinishListener listener) {
        if (mDepartureMarkerView != null) {
            // The start listener is set before startJump so the shadows are hidden as soon as the
            // jump begins.
            mDepartureMarkerView.setAnimationStartListener(new MiniBusPinMarkerView.AnimationStartListener() {
                @Override
                public void onStart() {
                    if (null != mPinStickShadow) {
                        mPinStickShadow.setVisibility(INVISIBLE);
                        // Also hides the shadow view inside the bubble container when the layout
                        // has one.
                        View shadowView =  mBubbleLayout.findViewById(R.id.im_shadow);

                        if (null != shadowView) {
                            shadowView.setVisibility(INVISIBLE);
                        }
                    }
                }
            });

            mDepartureMarkerView.startJump(new MiniBusPinMarkerView.AnimationFinishListener() {

                @Override
                public void onFinish() {
                    // Both shadows are restored before the caller's listener runs, so the caller
                    // sees the pin at rest.
                    if (null != mPinStickShadow) {
                        mPinStickShadow.setVisibility(VISIBLE);
                        View shadowView =  mBubbleLayout.findViewById(R.id.im_shadow);

                        if (null != shadowView) {
                            shadowView.setVisibility(VISIBLE);
                        }
                    }

                    // A null caller listener is allowed; the shadows are still restored.
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
        }
    }

    public void startLoading() {
        if (mDepartureMarkerView != null) {
            mDepartureMarkerView.startLoading();
        }
    }
}
