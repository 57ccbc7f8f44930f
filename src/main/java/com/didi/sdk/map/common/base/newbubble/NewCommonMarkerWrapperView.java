/*
 * A vertical, horizontally centered container that inflates a bubble FrameLayout and a
 * NewCommonMarkerView pin, then forwards text, loading, jump and normal-state calls to that pin.
 * initView must run first, since it sets the bubble layout and pin fields that every other method
 * reads. The delegating setters skip work while those fields are null, but animateBar does not
 * check. Removing the bubble takes one of two paths chosen by mDepartureType: TYPE_NORMAL shrinks
 * the first bubble child with a view animation, while other types play the
 * NewCommonAnimationBubble in-animation and slide the top tag. In both paths the child is removed
 * and the pin's big circle reset when the animation ends, or at once when no animation is asked
 * for.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.SkinProvider;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.sdk.poibase.MapInitStageReporter;

/**
 *  Marker可收缩的容器
 *
 */
public class NewCommonMarkerWrapperView extends LinearLayout {

    /**
     * Kept from the constructor and used by initView to turn dp values into pixels.
     */
    private Context mContext;
    /**
     * Set by initView; its child at index 0 is the bubble content that removeViewFromBubbleLayout
     * takes out.
     */
    private FrameLayout mBubbleLayout; // 框框的view
    private NewCommonMarkerView mNewCommonMarkerView;
    /**
     * Replaced by initView; it decides which removal path removeViewFromBubbleLayout follows.
     */
    public HpNewCommonPoiMarker.MarkerType mDepartureType = HpNewCommonPoiMarker.MarkerType.TYPE_NORMAL;
    /**
     * Only the (String, Context) constructor sets this; initView reads it to pick pin colors, so
     * with the other constructors SkinProvider receives null.
     */
    String poiConfirmMode;

    /**
     * The chained constructor runs first, so the mode is stored after the base setup but before
     * any initView call can read it.
     */
    public NewCommonMarkerWrapperView(String poiConfirmMode,Context context) {
        this(context,null);
        this.poiConfirmMode = poiConfirmMode;
    }

    public NewCommonMarkerWrapperView(Context context) {
        this(context, null);
    }

    public NewCommonMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Returns the wrapper itself, not mBubbleLayout, so callers get the whole marker including the
     * pin.
     */
    public ViewGroup getBubbleLayout() {
        return this;
    }

    private Animation getGrowPinAnimation() {
        // Scales from 0 to full size around the horizontal center and the bottom edge, so the pin
        // grows upward from its base over 200 ms. setFillAfter keeps the final scale once the
        // animation stops.
        Animation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reports stage 5 to MapInitStageReporter only after the growth animation has
                // finished.
                MapInitStageReporter.getInstance().reportStage(5);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    /**
     * Needs initView first, because the pin field is used here without a null check.
     */
    public void animateBar() {
        Animation grow = getGrowPinAnimation();
        mNewCommonMarkerView.startAnimation(grow);
    }

    private Animation getRemoveBubbleAnimation(final Animation.AnimationListener listener) {
        return getRemoveBubbleAnimationV2(listener);
    }

    private Animation getRemoveBubbleAnimationV2(final Animation.AnimationListener listener) {
        // Returns null when there is no bubble child, and callers then skip the animation.
        if (mBubbleLayout == null || mBubbleLayout.getChildAt(0) == null) {
            return null;
        }
        // Measuring with UNSPECIFIED gives the bubble's natural size even before layout, and that
        // size sets the scale pivot. For example, a 200x100 bubble shrinks toward (100, 70), a
        // point 70% of the way down its height.
        mBubbleLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int mMeasuredBubbleWidth = mBubbleLayout.getMeasuredWidth();
        int mMeasuredBubbleHeight = mBubbleLayout.getMeasuredHeight();

        final AnimationSet removeInAnimSet = new AnimationSet(false); //移除动画集合
        // Uses integer division for the pivot x, so a width of 201 gives a pivot of 100.
        Animation scaleAnim = new ScaleAnimation(1, 0.2f, 1, 0.2f, mMeasuredBubbleWidth / 2, mMeasuredBubbleHeight * 0.7f);
        scaleAnim.setDuration(300);
        scaleAnim.setFillAfter(true);
        Animation aAnim = new AlphaAnimation(1, 0);
        aAnim.setDuration(300);
        aAnim.setFillAfter(true);

        removeInAnimSet.addAnimation(scaleAnim);
        // The listener sits on the set, so its onAnimationEnd fires once, after the 300 ms scale.
        removeInAnimSet.setAnimationListener(listener);
        return removeInAnimSet;
    }

    public NewCommonMarkerView getDepartureMarkerView() {
        return mNewCommonMarkerView;
    }
    /**
     * Builds the view tree and styles the pin: the stick is 3dp by 16dp, and its colors come from
     * poiConfirmMode.
     */
    public void initView(HpNewCommonPoiMarker.MarkerType mDepartureType) {
        this.mDepartureType = mDepartureType;
        int layoutId ;
        layoutId = R.layout.new_common_marker_wrapper;
        // Passing this as the root attaches the inflated views directly to the wrapper, so the
        // findViewById calls below can find them.
        inflate(getContext(), layoutId, this);
        mBubbleLayout = (FrameLayout) findViewById(R.id.layout_bubble);
        mNewCommonMarkerView = (NewCommonMarkerView) findViewById(R.id.poi_marker_center);
        mNewCommonMarkerView.setStickColor(SkinProvider.getPinStickColor(poiConfirmMode));
        mNewCommonMarkerView.setBigCircleColors(SkinProvider.getPinBigCircleColors(poiConfirmMode));
        mNewCommonMarkerView.setStickWidthAndHeight(CommonPoiSelectUtil.dip2px(mContext,3), CommonPoiSelectUtil.dip2px(mContext,16));
    }

    /**
     * Takes out the first bubble child. When needAnim is false the removal happens at once;
     * otherwise the child is removed when the matching animation ends.
     */
    public void removeViewFromBubbleLayout(final boolean needAnim) {
        if (mBubbleLayout != null && mBubbleLayout.getChildCount() > 0) {
            final View bubbleview = mBubbleLayout.getChildAt(0);
            // TYPE_NORMAL path: the bubble child shrinks toward its pivot, then is removed.
            if (mDepartureType == HpNewCommonPoiMarker.MarkerType.TYPE_NORMAL) {
                if (!needAnim) {
                    mNewCommonMarkerView.resetBigCircle();
                    mBubbleLayout.removeView(bubbleview);
                    return;
                }
                Animation removeInAnim = getRemoveBubbleAnimation(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mNewCommonMarkerView.resetBigCircle();
                        // By the time the animation ends, the child may already have been removed
                        // by an immediate call. The parent check and the swallowed exceptions make
                        // that late removal do nothing instead of throwing.
                        if (mBubbleLayout != null && bubbleview != null && bubbleview.getParent() != null) {
                            try {
                                mBubbleLayout.removeView(bubbleview);
                            } catch (NullPointerException e) {
                            } catch (IndexOutOfBoundsException e) {
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                if (removeInAnim != null) {
                    bubbleview.startAnimation(removeInAnim);
                }
            }else {
                if (needAnim) {
                    final ViewGroup animation_bubble_bg_container = mBubbleLayout.findViewById(R.id.animation_bubble_bg_container);
                    final ViewGroup ttv_top_tag = mBubbleLayout.findViewById(R.id.ttv_top_tag);
                    // The animated removal only happens when the container's first child is a
                    // NewCommonAnimationBubble; otherwise the bubble stays in place.
                    if (animation_bubble_bg_container != null && animation_bubble_bg_container.getChildAt(0) instanceof NewCommonAnimationBubble) {
                        final NewCommonAnimationBubble group = (NewCommonAnimationBubble) animation_bubble_bg_container.getChildAt(0);
                        // If a collapse is already running, the method returns here so that the
                        // running end listener is neither replaced nor started twice.
                        if (group.isInAnimationRunning()) {
                            return;
                        }
                        // Collapses the bubble over 400 ms, and the end listener removes the child
                        // the same way as the TYPE_NORMAL path.
                        group.setAnimationDuration(400);
                        group.setInAnimationListener(new NewCommonAnimationBubble.MBubbleAnimListenerAdapter() {
                            @Override
                            public void onInAnimationEnd() {
                                mNewCommonMarkerView.resetBigCircle();
                                if (mBubbleLayout != null && bubbleview != null && bubbleview.getParent() != null) {
                                    try {
                                        mBubbleLayout.removeView(bubbleview);
                                    } catch (NullPointerException e) {
                                    } catch (IndexOutOfBoundsException e) {
                                    }
                                }
                            }
                        });
                        group.startInAnim(true);
                        // When the top tag is shown, any earlier tag animator kept on the group is
                        // cancelled so that two animators don't both drive translationY. The new
                        // one moves the tag from 2dp to 4dp in 100 ms, which is 6 px to 12 px at
                        // density 3, and then sets its alpha to 0.
                        if (ttv_top_tag != null && ttv_top_tag.getVisibility() == View.VISIBLE) {
                            if (group.getTagAnimator() != null) {
                                group.getTagAnimator().cancel();
                            }
                            ValueAnimator textInAnim = ValueAnimator.ofFloat(CommonPoiSelectUtil.dip2px(getContext(), 2), CommonPoiSelectUtil.dip2px(getContext(), 4));
                            textInAnim.setDuration(100);
                            textInAnim.addUpdateListener(animation -> {
                                ttv_top_tag.setTranslationY((Float)animation.getAnimatedValue());
                            });
                            textInAnim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    ttv_top_tag.setAlpha(0);
                                }
                            });
                            // Stored on the group so that the next removal can cancel it.
                            group.setTagAnimator(textInAnim);
                            textInAnim.start();
                        }
                        mNewCommonMarkerView.setShowBubble(false);
                        mNewCommonMarkerView.startStickChange(2);
                    }
                }else {
                    // Immediate removal for non-normal types: the pin's bubble flag, big circle
                    // and running animations are all reset before the child goes.
                    mNewCommonMarkerView.setShowBubble(false);
                    mNewCommonMarkerView.resetBigCircle();
                    mNewCommonMarkerView.cancelAnim();
                    if (mBubbleLayout != null && bubbleview != null) {
                        if (bubbleview.getParent() != null) {
                            try {
                                mBubbleLayout.removeView(bubbleview);
                            }catch (NullPointerException e) {
                            }catch (IndexOutOfBoundsException e) {
                            }
                        }

                    }
                }
            }
        } else {
            // With no bubble child, the pin's animation is only cancelled when no animation was
            // requested.
            if (null != mNewCommonMarkerView && !needAnim) {
                mNewCommonMarkerView.cancelAnim();
            }
        }
    }

    /**
     * Does nothing before initView, because the bubble layout does not exist yet.
     */
    public void setBubbleClick(OnClickListener l) {
        if (mBubbleLayout != null) {
            mBubbleLayout.setOnClickListener(l);
        }
    }

    public void setNormal() {
        if (mNewCommonMarkerView != null) {
            mNewCommonMarkerView.setNormal();
        }
    }

    public void setText(String text) {
        if (mNewCommonMarkerView != null) {
            mNewCommonMarkerView.setText(text);
        }
    }

    /**
     * Wraps the caller's listener so that a null listener is allowed. If the pin is not
     * initialized, the listener is never called.
     */
    public void startJump(final NewCommonMarkerView.AnimationFinishListener listener) {
        if (mNewCommonMarkerView != null) {
            mNewCommonMarkerView.startJump(new NewCommonMarkerView.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
        }
    }

    public void startLoading() {
        if (mNewCommonMarkerView != null) {
            mNewCommonMarkerView.startLoading();
        }
    }
}
