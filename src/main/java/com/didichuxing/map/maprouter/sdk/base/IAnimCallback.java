/*
 * Callback run when an animation finishes, passed to IPresenter.startAnimation.
 */
package com.didichuxing.map.maprouter.sdk.base;

public interface IAnimCallback {
    void onAnimationEnd();
}
