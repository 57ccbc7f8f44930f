package com.didichuxing.doraemonkit.kit.test;

/**
 * Stand-in for the DoKit debug panel's interface-test recorder (a debug tool not in this build):
 * no recording or mock session can be opened, so it always reports itself closed and the app's
 * normal handling runs.
 */
public final class DoKitTestManager {

    public static final DoKitTestManager INSTANCE = new DoKitTestManager();

    private DoKitTestManager() {
    }

    public boolean isClose() {
        return true;
    }
}
