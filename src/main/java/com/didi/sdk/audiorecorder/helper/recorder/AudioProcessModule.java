package com.didi.sdk.audiorecorder.helper.recorder;

/**
 * A module of the recording chain that is started and stopped once each: it is marked started
 * before its own start runs (so a worker it starts sees it started) and unmarked when that fails.
 */
public abstract class AudioProcessModule {

    private volatile boolean mStarted;

    public synchronized boolean start() {
        if (mStarted) {
            return true;
        }
        mStarted = true;
        if (!performStart()) {
            mStarted = false;
        }
        return mStarted;
    }

    public synchronized void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        performStop();
    }

    public boolean isStarted() {
        return mStarted;
    }

    protected abstract boolean performStart();

    protected abstract void performStop();
}
