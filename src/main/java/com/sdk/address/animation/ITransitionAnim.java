/*
 * Contract for page transition animations: implementations start, enter, exit and stop animations
 * on a root view, with caller-supplied animator listeners keyed by string; the constants give
 * durations in milliseconds and a default mode.
 */
package com.sdk.address.animation;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

public interface ITransitionAnim {


    int ANIM_MODE_DEFAULT = 1;

    long DURATION_SHORT = 100;
    long DURATION_NORMAL = 200;//普通长度的动画时间200ms
    long DURATION_MIDDLE = 300;
    long DURATION_LONG = 400;
    long DURATION_LONGER = 500;
    long DURATION_ONE_SECOND = 1000;
    long DURATION_NONE = 0;

    void startAnim(View rootView, Map<String, Animator.AnimatorListener> listenerMap);

    void startEnterAnim(View rootView, Bundle extras, Map<String, Animator.AnimatorListener> listenerMap);

    void startExitAnim(View rootView, Bundle extras, Map<String, Animator.AnimatorListener> listenerMap);

    void stopAnim(View rootView, Map<String, Animator.AnimatorListener> listenerMap);

}
