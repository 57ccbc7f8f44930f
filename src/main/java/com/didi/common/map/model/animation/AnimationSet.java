/*
 * Groups several animations under one AnimationSet of type SET, with a flag telling whether they
 * share one interpolator. The list is created empty in the constructor and grows through
 * addAnimation. clearAnimations empties it.
 */
package com.didi.common.map.model.animation;

import java.util.ArrayList;

public class AnimationSet extends Animation {
    /**
     * 是否共享插值器
     */
    public boolean shareInterpolator;
    /**
     * 动画集合
     */
    public ArrayList<Animation> animations;

    /**
     *
     * @param shareInterpolator shareInterpolator
     */
    public AnimationSet(boolean shareInterpolator) {
        super();
        this.animations = new ArrayList<Animation>();
        this.animationType = AnimationType.SET;
        this.shareInterpolator = shareInterpolator;
    }

    /**
     * 增加个动画
     * @param animation animation
     * @return boolean 是否增加成功
     */
    public boolean addAnimation(Animation animation) {
        // A null animation is rejected with false and leaves the list unchanged; adding the same
        // instance twice stores it twice.
        if (animation == null) {
            return false;
        }
        // Both addAnimation and clearAnimations take the lock on the set itself.
        synchronized (this) {
            this.animations.add(animation);
        }
        return true;
    }

    /**
     * 清除动画集合
     */
    public void clearAnimations() {
        synchronized (this) {
            this.animations.clear();
        }
    }

    /**
     * 获取动画集合
     * @return animations
     */
    public ArrayList<Animation> getAnimations() {
        // Returns the set's own list rather than a copy, so changes the caller makes show up in
        // the set.
        return this.animations;
    }

    /**
     * 是否共享同一个插值器
     * @return shareInterpolator
     */
    public boolean isShareInterpolator() {
        return this.shareInterpolator;
    }
}
