package com.didi.beatles.im.debug;

import com.didi.beatles.im.utils.IMLog;

/** Logs, under its tag, each method of a page that calls {@link #track()}: the order the page's steps ran in. */
public final class IMMethodTracker {

    private final String tag;

    private IMMethodTracker(String tag) {
        this.tag = tag;
    }

    public static IMMethodTracker newInstance(String tag) {
        return new IMMethodTracker(tag);
    }

    public void track() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length > 1) {
            IMLog.d(tag, "[track] " + stack[1].getClassName() + "." + stack[1].getMethodName());
        }
    }
}
