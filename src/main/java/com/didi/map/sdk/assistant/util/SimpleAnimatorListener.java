/*
 * No-op base callbacks; subclasses override only the ones they need.
 */
package com.didi.map.sdk.assistant.util;

//简化的动画监听，调用方只需关注开始、更新、结束回调
public class SimpleAnimatorListener {

    public void onAnimationStart() {

    }

    public void onAnimationUpdate(int value) {

    }

    public void onAnimationEnd() {

    }
}
