package com.didi.alvilix.driver.base.support;

import android.view.animation.Animation;

/** An AnimationListener that does nothing, so a listener overrides only the callback it needs. */
public class AnimationAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
