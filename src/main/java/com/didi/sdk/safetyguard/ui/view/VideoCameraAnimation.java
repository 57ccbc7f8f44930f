/*
 * Drives the camera badge layered over the shield icon: it inflates a video layout from a stub,
 * then switches between a video alert, an audio alert and an intro animation. The alert methods
 * only toggle visibility and alpha and set a flag, so each remove call does nothing unless its
 * matching display call ran first. startAnimator and stopAnimator share mIsPlaying under a lock on
 * the class, so repeated starts or repeated stops are ignored until the opposite call. mShieldView
 * comes from the superclass.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.didi.sdk.safetyguard.R;

public class VideoCameraAnimation extends BaseShieldViewIcon {

    private ImageView mCameraView;
    private ImageView mCircleView;
    private ImageView mAlert;

    private boolean mIsVideoAlert;
    private boolean mIsAudioAlert;
    private boolean mIsPlaying;

    private View mVideoContainer;

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    public VideoCameraAnimation(View view) {
        super(view);
        init(view);
    }

    private void init(View view) {
        ViewStub viewStub = (ViewStub) view.findViewById(R.id.sg_base_video_view_stub);
        // A ViewStub can be inflated only once and is then replaced in the hierarchy, so this
        // setup can run just once per root view; the lookups below find views from the inflated
        // layout.
        viewStub.inflate();
        mCircleView = (ImageView) view.findViewById(R.id.sg_driver_video_circle_view);
        mCameraView = (ImageView) view.findViewById(R.id.sg_driver_video_camera_view);
        mAlert = (ImageView) view.findViewById(R.id.sg_oc_safety_guard_alert);
        mVideoContainer = view.findViewById(R.id.sg_driver_video_container);
    }

    public void displayVideoAlert() {
        mIsVideoAlert = true;
        mVideoContainer.setVisibility(View.VISIBLE);
        // Restores full opacity in case the intro animation left the camera partly faded.
        mCameraView.setAlpha(1f);
        mCircleView.setVisibility(View.GONE);
        mShieldView.setVisibility(View.GONE);
        mAlert.setVisibility(View.VISIBLE);
    }

    public void removeVideoAlert() {
        if (!mIsVideoAlert) {
            return;
        }
        mCircleView.setVisibility(View.VISIBLE);
        mVideoContainer.setVisibility(View.GONE);
        mShieldView.setVisibility(View.VISIBLE);
        mAlert.setVisibility(View.GONE);
        mIsVideoAlert = false;
    }

    public void displayAudioAlert() {
        mIsAudioAlert = true;
        // Unlike the video alert, this hides the camera container and keeps the shield visible.
        mVideoContainer.setVisibility(View.GONE);
        mShieldView.setVisibility(View.VISIBLE);
        mAlert.setVisibility(View.VISIBLE);
    }

    public  void removeAudioAlert() {
        if (!mIsAudioAlert) {
            return;
        }
        mAlert.setVisibility(View.GONE);
        mIsAudioAlert = false;
    }

    public void startAnimator() {
        // The lock is on the class, so it is shared by every instance.
        synchronized (VideoCameraAnimation.class) {
            if (mIsPlaying) {
                return;
            }
            mVideoContainer.setVisibility(View.VISIBLE);
            // Spins the circle 450 degrees counter-clockwise, from 180 to -270, while the next
            // animator fades it out over the same 2.5 s.
            ObjectAnimator videoCircleAnim = ObjectAnimator.ofFloat(mCircleView, "rotation", 180, -1f * 270);
            videoCircleAnim.setDuration(2500);
            videoCircleAnim.setRepeatCount(0);
            videoCircleAnim.setInterpolator(new DecelerateInterpolator(1.5f));

            ObjectAnimator circleAlphAnim = ObjectAnimator.ofFloat(mCircleView, "alpha", 1f, 0);
            circleAlphAnim.setDuration(2500);
            circleAlphAnim.setRepeatCount(0);
            circleAlphAnim.setInterpolator(new DecelerateInterpolator(.2f));

            // The shield fades out faster, in 1.8 s, while the camera fades in over 2.5 s below.
            ObjectAnimator alphAnim = ObjectAnimator.ofFloat(mShieldView, "alpha", 1f, 0);
            alphAnim.setDuration(1800);
            alphAnim.setInterpolator(new AccelerateInterpolator(2f));

            alphAnim.setRepeatCount(0);

            ObjectAnimator cameraAlpha = ObjectAnimator.ofFloat(mCameraView, "alpha", 0, 1f);
            cameraAlpha.setDuration(2500);
            cameraAlpha.setInterpolator(new AccelerateInterpolator(3.0f));
            cameraAlpha.setRepeatCount(0);

            // After a 2.5 s delay, when the fade-in ends, the camera pulses from 1 to 0.3 and back
            // forever, so the set keeps running until stopAnimator cancels it.
            ObjectAnimator stubCameraAlphaAnim = ObjectAnimator.ofFloat(mCameraView, "alpha", 1f, .3f, 1f);
            stubCameraAlphaAnim.setDuration(2500);
            stubCameraAlphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
            stubCameraAlphaAnim.setInterpolator(new AccelerateInterpolator(1.0f));
            stubCameraAlphaAnim.setStartDelay(2500);

            // A fresh set on each start, because the previous one was cancelled.
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(videoCircleAnim, circleAlphAnim, alphAnim, cameraAlpha, stubCameraAlphaAnim);
            mAnimatorSet.start();
            mIsPlaying = true;
        }
    }

    public void stopAnimator() {
        synchronized (VideoCameraAnimation.class) {
            if (!mIsPlaying) {
                return;
            }
            // Cancelling ends the endless pulse; the shield alpha is then reset because its fade
            // was cut short or finished at 0.
            mAnimatorSet.cancel();
            mVideoContainer.setVisibility(View.GONE);
            mShieldView.setAlpha(1f);
            mIsPlaying = false;
        }
    }
}
