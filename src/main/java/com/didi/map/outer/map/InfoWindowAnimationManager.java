package com.didi.map.outer.map;

import com.didi.map.outer.model.animation.Animation;

/**
 * The animations a map's info windows run as they appear, disappear and move. No engine draws
 * the frames: when a window shows, its animation takes its end state at once and the listener
 * hears the start and the end.
 */
public class InfoWindowAnimationManager {

    private Animation appearAnimation;
    private Animation disappearAnimation;
    private Animation movingAnimation;
    private Animation infoWindowAnimation;
    private Animation.AnimationListener listener;

    public void setInfoWindowAppearAnimation(Animation animation) {
        appearAnimation = animation;
    }

    public void setInfoWindowDisappearAnimation(Animation animation) {
        disappearAnimation = animation;
    }

    public void setInfoWindowMovingAnimation(Animation animation) {
        movingAnimation = animation;
    }

    public void setInfoWindowAnimation(Animation animation, Animation.AnimationListener listener) {
        infoWindowAnimation = animation;
        this.listener = listener;
    }

    /** A window shows: it appears with the appear animation, or the window's own one. */
    void onInfoWindowShown() {
        if (listener != null && (appearAnimation != null || infoWindowAnimation != null)) {
            listener.onAnimationStart();
            listener.onAnimationEnd();
        }
    }
}
