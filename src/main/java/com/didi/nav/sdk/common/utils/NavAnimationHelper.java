/*
 * Lets an animation be restarted smoothly. While an animator runs, its interpolator records the
 * fraction of time still left, and cancelAnimator turns that fraction into the duration scale.
 * configureAnimator then shortens the next animator's duration by that scale and resets it.
 * restartAnimation chains these in the order cancel, create, configure. The listener added by
 * configureAnimator forwards only ends that were not cancelled, and both float fields are shared
 * by every animator configured through one helper.
 */
package com.didi.nav.sdk.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.DecelerateInterpolator;

/**
 * 动画的缓动辅助类：重启动画时，按被取消动画剩余的比例缩放新动画的时长
 */
public class NavAnimationHelper {

    public static final String TAG = "NavAnimationHelper";

    /**
     * 当前动画剩余的比例
     */
    public float interpolatedScale = 1f;

    /**
     * 新动画时长的缩放比值
     */
    public float durationScale = 1f;

    public final void configureAnimator(Animator animator, long duration, final AnimationEndCallback endListener) {
        // 记录当前动画剩余的比例
        animator.setInterpolator(new DecelerateInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // input is the elapsed fraction of the animator's duration, so at 70% elapsed this
                // stores 0.3; it updates on every frame, before the eased value is computed.
                interpolatedScale = 1 - input;
                return super.getInterpolation(input);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            // Animator calls onAnimationEnd after onAnimationCancel, so this flag is what keeps a
            // cancelled run from reaching endListener. onAnimationStart clears it, so a restarted
            // animator reports its end again.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    endListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }
        });

        // With duration 1000 and durationScale 0.3 the new animator runs 300 ms. durationScale is
        // then reset to 1, so a later fresh start runs for the full duration.
        animator.setDuration((long) (duration * durationScale));
        durationScale = 1f;
    }

    public final void cancelAnimator(Animator animator) {
        if (animator.isStarted()) {
            animator.cancel();
            // Only a started animator changes the scale; cancelling one that never started or has
            // already ended leaves the next duration at full length.
            durationScale = interpolatedScale;
        }
    }

    public Animator restartAnimation(long duration, Animator oldAnimator,
                                     CreateAnimatorCallback createAnimatorListener,
                                     AnimationEndCallback endListener) {
        Animator newAnimator;
        if (oldAnimator != null) {
            // Cancelling before configureAnimator is what lets the new animator inherit the old
            // one's remaining fraction.
            cancelAnimator(oldAnimator);
            MR2Log.d(TAG, "cancel and restart");
            newAnimator = createAnimatorListener.create(true);
        } else {
            MR2Log.d(TAG, "new start");
            newAnimator = createAnimatorListener.create(false);
        }

        // The returned animator is configured but not started; the caller starts it.
        configureAnimator(newAnimator, duration, endListener);
        return newAnimator;
    }

    public interface CreateAnimatorCallback {
        /**
         * 创建动画
         *
         * @param isModified 是否取消了旧动画后重新创建
         * @return 新的动画
         */
        Animator create(boolean isModified);
    }

    public interface AnimationEndCallback {
        /**
         * animation end
         */
        void onAnimationEnd();
    }
}
