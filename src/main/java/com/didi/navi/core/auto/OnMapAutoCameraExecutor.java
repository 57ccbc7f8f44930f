package com.didi.navi.core.auto;

import com.didi.map.outer.model.animation.Animation;

/**
 * Carries out the automatic camera's steps on the map or on a marker: reports the state it
 * stands at now, checks a step before it is run, and runs a step, telling the listener when the
 * step has ended.
 */
public interface OnMapAutoCameraExecutor {
    MapAutoCameraDescriptor getContextParam();

    void checkParam(MapAutoCameraDescriptor descriptor);

    void executeAction(MapAutoCameraDescriptor descriptor, Animation.AnimationListener animationListener);
}
