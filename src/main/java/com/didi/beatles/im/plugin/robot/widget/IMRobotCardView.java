/*
 * Shows a robot as a Lottie animation with a lock icon and drives its animation states. Each play
 * method first stops the current animation and clears its listeners, then reloads the asset for
 * that action and theme, and plays it once loading succeeds. The enter and click animations play
 * once and, when they end on their own, hand over to the default animation, which loops; a
 * cancelled animation does not hand over. Below Lollipop the click is a scale pulse of the whole
 * card instead.
 */
package com.didi.beatles.im.plugin.robot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.didi.beatles.im.plugin.robot.R;
import com.didi.beatles.im.plugin.robot.net.response.IMRobotGetConfigureResponse;
import com.didi.beatles.im.plugin.robot.utils.IMRobotLottieUtil;
import com.didi.beatles.im.plugin.robot.utils.IMRobotViewUtil;

public class IMRobotCardView extends IMBaseRobotCard {
    private static final String TAG = "IMRobotCardView";
    protected LottieAnimationView lottieAnimationView;
    protected ImageView ivLock;

    /**
     * Built on the first pre-Lollipop click and reused for later clicks.
     */
    private AnimatorSet clickAnimator;

    @Override
    public void release() {
        if (lottieAnimationView != null) {
            // Cancelling without removing listeners lets a chain listener see the cancel, so it
            // skips switching to the default animation.
            lottieAnimationView.cancelAnimation();
        }
    }

    /**
     * Lets subclasses supply their own layout, which must contain the lottie and lock view ids
     * that initView looks up.
     */
    protected IMRobotCardView(@NonNull ViewGroup parent, @LayoutRes int layoutId, @NonNull IMRobotGetConfigureResponse.Robot robot) {
        super(parent, layoutId, robot);
    }

    public IMRobotCardView(@NonNull ViewGroup parent, @NonNull IMRobotGetConfigureResponse.Robot robot) {
        this(parent, R.layout.im_plugin_robot_card_view, robot);
    }

    @Override
    protected void initView() {
        this.lottieAnimationView = (LottieAnimationView) itemView.findViewById(R.id.im_plugin_robot_card_lottie);
        this.ivLock = (ImageView) itemView.findViewById(R.id.im_plugin_robot_lock);
        // Loads the enter composition onto the view but passes no listener, so nothing plays until
        // executeEnterAnimation is called.
        IMRobotLottieUtil.lazyLoadAnimation(context, lottieAnimationView, this.robot.theme, IMRobotLottieUtil.ACTION_ENTER, null, null);
    }

    @Override
    public void bindData() {
        // The lock icon's visibility follows robot.isLock() each time this is called.
        if (robot.isLock()) {
            IMRobotViewUtil.show(ivLock);
        } else {
            IMRobotViewUtil.hide(ivLock);
        }
    }

    @Override
    public void executeEnterAnimation() {
        if (lottieAnimationView == null) {
            return;
        }
        // Stopping first removes listeners left from the previous play, so an old chain listener
        // cannot start the default loop over this one.
        stopAnimation();
        IMRobotLottieUtil.lazyLoadAnimation(context, lottieAnimationView, robot.theme, IMRobotLottieUtil.ACTION_ENTER, new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                if (lottieAnimationView != null) {
                    // A repeat count of 0 plays the enter animation once; its natural end then
                    // triggers enterAnimatorListener.
                    lottieAnimationView.setRepeatCount(0);
                    lottieAnimationView.addAnimatorListener(enterAnimatorListener);
                    lottieAnimationView.playAnimation();
                }
            }
        }, null);
    }

    @Override
    public void executeDefaultAnimation() {
        if (lottieAnimationView == null) {
            return;
        }
        stopAnimation();
        IMRobotLottieUtil.lazyLoadAnimation(context, lottieAnimationView, robot.theme, IMRobotLottieUtil.ACTION_DEFAULT, new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                if (lottieAnimationView != null) {
                    // Loops until stopAnimation, release or another play method cancels it.
                    lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                    lottieAnimationView.playAnimation();
                }
            }
        }, null);
    }

    @Override
    public void executeClickAnimation() {
        // Lottie is used from Lollipop upward; older versions get the scale animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            executeClickAnimationWithLottie();
        } else {
            executeClickAnimationWithScale();
        }
    }

    private void executeClickAnimationWithLottie() {
        if (lottieAnimationView == null) {
            return;
        }
        stopAnimation();
        IMRobotLottieUtil.lazyLoadAnimation(context, lottieAnimationView, robot.theme, IMRobotLottieUtil.ACTION_CLICK, new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                if (lottieAnimationView != null) {
                    lottieAnimationView.setRepeatCount(0);
                    // Same as enter: the click plays once, then the default loop starts when it
                    // ends on its own.
                    lottieAnimationView.addAnimatorListener(clickAnimatorListener);
                    lottieAnimationView.playAnimation();
                }
            }
        }, null);
    }

    private void executeClickAnimationWithScale() {
        if (clickAnimator == null) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Shrinks the whole card to 80% and back on both axes together, over 400 ms.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f, 0.8f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 0.8f, 1.0f);
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setDuration(400L);
            clickAnimator = animatorSet;
        }
        // Starting the reused set on each click plays it again from the beginning.
        clickAnimator.start();
    }

    @Override
    public void stopAnimation() {
        if (lottieAnimationView != null) {
            // Listeners are removed before the cancel, so no chain listener sees this cancel or
            // its end, and none of them starts the default animation.
            lottieAnimationView.removeAllAnimatorListeners();
            if (lottieAnimationView.isAnimating()) {
                lottieAnimationView.cancelAnimation();
            }
        }
    }

    /**
     * Goes back to the default loop once the enter animation ends on its own. A cancel fires
     * onAnimationCancel before onAnimationEnd and sets the flag, so that end is skipped; the flag
     * is then reset for the next play.
     */
    Animator.AnimatorListener enterAnimatorListener = new AnimatorListenerAdapter() {
        boolean isCanceled = false;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!isCanceled) {
                executeDefaultAnimation();
            }
            isCanceled = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isCanceled = true;
        }
    };

    /**
     * Same cancel handling as the enter listener; it goes back to the default loop after a click
     * animation.
     */
    Animator.AnimatorListener clickAnimatorListener = new AnimatorListenerAdapter() {
        boolean isCanceled = false;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!isCanceled) {
                executeDefaultAnimation();
            }
            isCanceled = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isCanceled = true;
        }
    };
}
