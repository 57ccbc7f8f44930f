/*
 * Runs a 300 ms integer animation from start to end and passes its start, each frame's value and
 * its end to an optional SimpleAnimatorListener.
 */
package com.didi.map.sdk.assistant.util;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class AnimatorHelper {

    private static final int DURATION = 300;

    /**
     * Starts the animator before returning it, so the caller gets an animation that is already
     * running and can cancel it. A null listener leaves the animation running with no callbacks.
     */
    public static ValueAnimator startValueAnim(int start, int end, final SimpleAnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    listener.onAnimationUpdate((int) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            // Cancel and repeat are not passed to the listener. A cancelled ValueAnimator still
            // reports onAnimationEnd, and that call is passed on.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

        return animator;
    }
}
