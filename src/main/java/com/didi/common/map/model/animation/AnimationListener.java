/*
 * Callbacks fired when an animation starts and when it ends.
 */
package com.didi.common.map.model.animation;

public interface AnimationListener {

    /**
     * 动画开始时的回调方法。
     */
    public void onAnimationStart();

    /**
     * 动画结束时的回调方法。
     */
    public void onAnimationEnd();

}
