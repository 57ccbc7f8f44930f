/*
 * Builds an endless spinner animation that turns the view one full circle around its own center
 * every 1.5 seconds at constant speed. The animation is returned unstarted for the caller to
 * attach to a view.
 */
package com.didi.nav.driving.sdk.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class DriverAnimations {
    public static Animation createRotateAnimation() {
        LinearInterpolator mLinearInterpolator;
        mLinearInterpolator = new LinearInterpolator();
        // Pivot values of 0.5 relative to the view's own size keep the rotation centred on the
        // view.
        Animation animRotate = new RotateAnimation(0.0f, 360.0f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animRotate.setDuration(1500);
        // -1 is Animation.INFINITE, so the spin repeats until the animation is cancelled or
        // cleared.
        animRotate.setRepeatCount(-1);
        animRotate.setRepeatCount(-1);
        animRotate.setInterpolator(mLinearInterpolator);
        return animRotate;
    }


}
