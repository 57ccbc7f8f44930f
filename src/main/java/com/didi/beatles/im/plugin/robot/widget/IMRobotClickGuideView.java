/*
 * Shows a repeating tap hint: two circles grow and fade together, a short pause follows, then the
 * cycle starts over. The animation is built and started in the constructor, and its end listener
 * restarts it while mStopped is false. Detaching sets mStopped and cancels the animation.
 * Re-attaching clears the flag and starts the animation again if it is not already running.
 */
package com.didi.beatles.im.plugin.robot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.beatles.im.plugin.robot.R;

public class IMRobotClickGuideView extends FrameLayout {
    private static final String TAG = "IMRobotClickGuideView";

    /**
     * Length in ms of the circles' grow and fade.
     */
    private static final int ANIMATION_DURATION = 800;
    /**
     * Length in ms of the pause after each grow and fade.
     */
    private static final int ANIMATION_DURATION_HOLD = 300;

    private View viewSmallCircle;
    private View viewBigCircle;
    private ImageView ivHand;
    private AnimatorSet mAnimatorSetAll;
    /**
     * Set on detach and cleared on attach; the end listener reads it to decide whether to restart.
     */
    private boolean mStopped;


    public IMRobotClickGuideView(Context context) {
        this(context, null);
    }

    public IMRobotClickGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMRobotClickGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout into this FrameLayout, so the circle and hand views become its
        // children.
        inflate(context, R.layout.im_plugin_robot_click_guide_view, this);

        viewBigCircle = findViewById(R.id.im_plugin_guide_big_circle);
        viewSmallCircle = findViewById(R.id.im_plugin_guide_small_circle);
        ivHand = (ImageView) findViewById(R.id.im_plugin_guide_hand);


        // The animation starts from the constructor and restarts itself until the view is
        // detached from its window.
        executeAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mStopped = false;
        // On the first attach, the set started in the constructor is still running, so isStarted
        // is true and the set is not started twice. After a detach, the cancel has stopped it, so
        // it starts again here.
        if (mAnimatorSetAll != null && !mAnimatorSetAll.isStarted()) {
            mAnimatorSetAll.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set before the cancel because cancelling fires onAnimationEnd; with the flag
        // still false, the listener would start the set again.
        mStopped = true;
        if (mAnimatorSetAll != null) {
            mAnimatorSetAll.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void executeAnimation() {
        // 小
        ObjectAnimator scaleSmallX = ObjectAnimator.ofFloat(viewSmallCircle, "scaleX", 1.0f, 2.67f);
        // The small circle grows to 2.67 times its size and the big one to 1.5 times, while both
        // fade from 1 to 0 over the same 800 ms.
        ObjectAnimator scaleSmallY = ObjectAnimator.ofFloat(viewSmallCircle, "scaleY", 1.0f, 2.67f);
        ObjectAnimator alphaSmallAnimator = ObjectAnimator.ofFloat(viewSmallCircle, "alpha", 1.0f, 0.0f);

        // 大
        ObjectAnimator scaleBigX = ObjectAnimator.ofFloat(viewBigCircle, "scaleX", 1.0f, 1.5f);
        ObjectAnimator scaleBigY = ObjectAnimator.ofFloat(viewBigCircle, "scaleY", 1.0f, 1.5f);
        ObjectAnimator alphaBigAnimator = ObjectAnimator.ofFloat(viewBigCircle, "alpha", 1.0f, 0.0f);

        // 动画集
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaSmallAnimator, scaleSmallX, scaleSmallY,
                alphaBigAnimator, scaleBigX, scaleBigY);
        animatorSet.setDuration(ANIMATION_DURATION);
        // Linear timing keeps growth and fade at a constant rate.
        animatorSet.setInterpolator(new LinearInterpolator());

        // 播放完后hold一下，给人一个点击的信息
        ObjectAnimator alphaHandAnimator = ObjectAnimator.ofFloat(ivHand, "alpha", 1.0f, 1.0f);
        // Alpha goes from 1 to 1, so the hand does not change; this animator only adds a 300 ms
        // pause. One full cycle lasts 800 + 300 = 1100 ms.
        alphaHandAnimator.setDuration(ANIMATION_DURATION_HOLD);

        // 串行播放动画以及动画间的hold
        final AnimatorSet animatorSetAll = new AnimatorSet();
        animatorSetAll.playSequentially(animatorSet, alphaHandAnimator);
        mAnimatorSetAll = animatorSetAll;

        // 监听从头播放
        animatorSetAll.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from onAnimationEnd makes the sequence repeat until the view is detached.
                if (!mStopped) {
                    animatorSetAll.start();
                }
            }
        });
        animatorSetAll.start();
    }

}
