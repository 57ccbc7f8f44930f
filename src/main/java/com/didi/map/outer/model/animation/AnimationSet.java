package com.didi.map.outer.model.animation;

import java.util.ArrayList;
import java.util.List;

/** Animations that run together; with a shared interpolator the set's one is used for all. */
public class AnimationSet extends Animation {

    private final boolean shareInterpolator;

    private final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public boolean isShareInterpolator() {
        return shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    public List<Animation> getAnimationList() {
        return animations;
    }
}
