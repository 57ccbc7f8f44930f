/*
 * Slides a view vertically with a 300 ms translationY animation, either out toward the screen
 * height or in from it to zero. Both methods share the public animating flag. While a slide from
 * this instance is running, either call returns without animating. The flag clears and endAction
 * runs when the animation ends or is cancelled.
 */
package com.didi.alvilix.driver.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.didi.ph.amp.utils.UIUtils;

public class HomeSwitchAnim {

    public static final int DURATION = 300;
    /**
     * The listener sets this once a slide starts and clears it on end or cancel. Either slide
     * method returns early while it is true.
     */
    public boolean animating = false;

    /**
     * 向下平移
     * @param view
     * @param endAction
     */
    public void slideOutView (View view, final Runnable endAction) {
        if (animating) {
            return;
        }
        // The slide starts at the view's top offset and ends at the screen height. For example, a
        // view with top 0 on a 1920-pixel screen moves 1920 pixels down, below the screen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{view.getTop(),
                        UIUtils.getScreenHeight(view.getContext())});
        final AnimatorSet set = new AnimatorSet();
        set.setDuration(DURATION);
        set.play(animator);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (endAction != null) {
                    endAction.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled slide also clears the flag and runs endAction, so callers get their
                // follow-up whether or not the slide finished.
                animating = false;
                if (endAction != null) {
                    endAction.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * 向上平移
     * @param view
     * @param endAction
     */
    public void slideInView (View view, final Runnable endAction) {
        if (animating) {
            return;
        }
        // The slide always starts a full screen height below the view's layout position, whatever
        // its current translation, and ends at zero offset.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{UIUtils.getScreenHeight(view.getContext()), 0});
        final AnimatorSet set = new AnimatorSet();
        set.setDuration(DURATION);
        set.play(animator);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (endAction != null) {
                    endAction.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                if (endAction != null) {
                    endAction.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }
}
