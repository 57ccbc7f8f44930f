package com.didi.hummer.lifecycle;

/**
 * An object created by script that is told when it is created and destroyed.
 */
public interface ILifeCycle {

    void onCreate();

    void onDestroy();
}
