package com.didi.hummer.lifecycle;

/**
 * An object that also follows its page's start, resume, pause and stop.
 */
public interface IFullLifeCycle extends ILifeCycle {

    void onStart();

    void onResume();

    void onPause();

    void onStop();
}
