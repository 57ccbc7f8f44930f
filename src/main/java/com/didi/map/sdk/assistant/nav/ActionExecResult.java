package com.didi.map.sdk.assistant.nav;

/** What an executor made of an action. exeStatus takes one of the STATUS_ constants. */
public class ActionExecResult {
    public final static int STATUS_SUCCESS = 0;
    public final static int STATUS_SKIPPED = 1;
    public final static int STATUS_FAILED = 2;
    public final static int STATUS_SUCCESS_DONOT_PLAY = 3;

    /** Defaults to failed, so an executor that never sets it reports failure. */
    public int exeStatus = STATUS_FAILED;
    public int closeType = STATUS_SUCCESS_DONOT_PLAY;

    @Override
    public String toString() {
        return "ActionExecResult{exeStatus=" + exeStatus + ", closeType=" + closeType + '}';
    }
}
