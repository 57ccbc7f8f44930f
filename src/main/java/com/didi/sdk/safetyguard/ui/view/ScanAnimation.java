/*
 * Inflates a scan layer from a ViewStub below the shield and animates it. One image turns a full
 * circle every 4 seconds about its bottom-left corner. Four dot images fade in turn over an
 * 8-second cycle. startScanAnimator shows the container and runs all five animators together, and
 * stopScanAnimator cancels them and hides the container. mIsScanning makes repeated start or stop
 * calls do nothing.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.didi.sdk.safetyguard.R;

public class ScanAnimation extends BaseShieldViewIcon {

    /**
     * A fresh set is built on each start; cancel stops it.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    private boolean mIsScanning;

    private ImageView mScanImageView;

    private ImageView mDotImageView1;

    private ImageView mDotImageView2;

    private ImageView mDotImageView3;

    private ImageView mDotImageView4;

    private View mScanContainer;

    /**
     * The super call throws unless a shield view is found. The stub must be inflated before the
     * dot, scan and container lookups, and because it replaces itself when inflated, it can be
     * found only once per root view.
     */
    public ScanAnimation(View view) {
        super(view);
        ViewStub viewStub = view.findViewById(R.id.sg_base_scan_view_stub);
        viewStub.inflate();
        mDotImageView1 = view.findViewById(R.id.sg_oc_safety_guard_dot_1);
        mDotImageView2 = view.findViewById(R.id.sg_oc_safety_guard_dot_2);
        mDotImageView3 = view.findViewById(R.id.sg_oc_safety_guard_dot_3);
        mDotImageView4 = view.findViewById(R.id.sg_oc_safety_guard_dot_4);
        mScanImageView = view.findViewById(R.id.sg_oc_safety_guard_scan);
        mScanContainer = view.findViewById(R.id.sg_oc_safety_guard_scan_container);
        // Measures with unspecified specs, so getMeasuredHeight has a value before layout for the
        // pivot set at start.
        mScanImageView.measure(0, 0);
    }

    public void startScanAnimator() {
        if (mIsScanning) {
            return;
        }
        mScanContainer.setVisibility(View.VISIBLE);
        // The pivot is at the bottom-left corner, x 0 and y the measured height, so the image
        // sweeps around that corner.
        mScanImageView.setPivotX(0);
        mScanImageView.setPivotY(mScanImageView.getMeasuredHeight());
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mScanImageView, "rotation", 0f, 360f);
        animator1.setDuration(4 * 1000);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);

        // Five keyframes over 8 s are 2 s apart. Dot 1 is lit at 0 s and 8 s, dot 2 at 2 s, dot 3
        // at 4 s and dot 4 at 6 s, so one dot peaks at each quarter while the sweep makes two
        // turns.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mDotImageView1, "alpha", 1f, 0, 0, 0, 1f);
        animator2.setDuration(8 * 1000);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mDotImageView2, "alpha", 0, 1f, 0, 0, 0);
        animator3.setDuration(8 * 1000);
        animator3.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(mDotImageView3, "alpha", 0, 0, 1f, 0, 0);
        animator4.setDuration(8 * 1000);
        animator4.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator animator5 = ObjectAnimator.ofFloat(mDotImageView4, "alpha", 0, 0, 0, 1f, 0);
        animator5.setDuration(8 * 1000);
        animator5.setRepeatCount(ObjectAnimator.INFINITE);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animator1, animator2, animator3, animator4, animator5);
        // Set on the AnimatorSet, the linear interpolator is passed to every child, so the
        // rotation turns at a constant speed and the fades change evenly.
        mAnimatorSet.setInterpolator(new LinearInterpolator());
        mAnimatorSet.start();
        mIsScanning = true;
    }

    public void stopScanAnimator() {
        if (!mIsScanning) {
            return;
        }
        // Cancel leaves the rotation and dot alphas where they stopped, and the hidden container
        // keeps those values until the next start, which begins again from the first keyframes.
        mAnimatorSet.cancel();
        mScanContainer.setVisibility(View.INVISIBLE);
        mIsScanning = false;
    }
}
